/*
 * Checked exception for update failures that carries a user-facing message and a flag for whether
 * the update is required, along with the wrapped cause.
 */
package com.tordafen.odisia.enterprise.utils.update;

public class OdisiaUpdaterException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String userMessage;

    private final boolean isUpdateRequired;

    public OdisiaUpdaterException(String userMessage,
                                  boolean isUpdateRequired, Throwable exception) {
        // getMessage comes from the cause, while userMessage is stored separately.
        super(exception);
        this.userMessage = userMessage;
        this.isUpdateRequired = isUpdateRequired;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public boolean isUpdateRequired() {
        return isUpdateRequired;
    }

}
