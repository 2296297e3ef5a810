package com.tordafen.odisia.rm.api;

/**
 * Error body of a Request Manager or Evidence Manager call: its code selects the message key
 * le.error.&lt;code&gt;.
 */
public class ErrorDto {
    private String code;

    public String getCode() {
        return code;
    }
}
