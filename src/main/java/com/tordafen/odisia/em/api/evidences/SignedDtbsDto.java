package com.tordafen.odisia.em.api.evidences;

/**
 * One locally signed DTBS: its value and HMAC as the RM gave them, and the signature value.
 */
public class SignedDtbsDto {
	private byte[] value;
	private String hmac;
	private byte[] signatureValue;

	public SignedDtbsDto(byte[] value, String hmac, byte[] signatureValue) {
		this.value = value;
		this.hmac = hmac;
		this.signatureValue = signatureValue;
	}

	public byte[] getValue() {
		return value;
	}
}
