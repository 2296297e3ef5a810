package com.tordafen.odisia.broker.api;

/**
 * Error body of a Broker call: its code selects the message key broker.error.&lt;code&gt;.
 */
public class ErrorDto {

    private String code;

    public String getCode() {
        return code;
    }
}
