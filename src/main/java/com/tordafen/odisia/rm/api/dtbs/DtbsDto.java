package com.tordafen.odisia.rm.api.dtbs;

/**
 * Data to be signed, with the HMAC the RM checks when it comes back.
 */
public class DtbsDto {
    private byte[] value;
    private String hmac;

    public byte[] getValue() {
        return value;
    }

    public String getHmac() {
        return hmac;
    }
}
