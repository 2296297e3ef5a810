package com.tordafen.odisia.broker.api.transaction;

/**
 * The certificate filter: its definition (UTF-8 text) and the id of the expression to apply.
 */
public class CertificateFilter {

    private byte[] data;
    private String expression;

    public byte[] getData() {
        return data;
    }

    public String getExpression() {
        return expression;
    }
}
