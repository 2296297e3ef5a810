/*
 * A checked exception that carries a ResultCode alongside the usual message and cause. Callers can
 * read the code to tell failure kinds apart.
 */
package com.tordafen.odisia.enterprise.keystore;

public class KeyStoresException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Set by every constructor and never changed afterwards.
     */
    private final ResultCode resultCode;

    public KeyStoresException(ResultCode resultCode, String message, Throwable exception) {
        super(message, exception);
        this.resultCode = resultCode;
    }

    public KeyStoresException(ResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public KeyStoresException(ResultCode resultCode, Throwable exception) {
        super(exception);
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

}
