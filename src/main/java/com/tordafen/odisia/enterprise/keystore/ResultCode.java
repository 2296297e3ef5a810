/*
 * Enumerates result codes, each carrying a numeric string label: -1 is the default and 0 success,
 * single digits cover input, internal and cancel outcomes, the 100s cover password, keystore and
 * certificate errors, 170 a stack trace posting error, and the 200s token and smart card errors.
 */
package com.tordafen.odisia.enterprise.keystore;

public enum ResultCode {

	// default
	RET_DEFAULT("-1"), 
	// no errors
	RET_OK("0"),
	
	// Input errors
	RET_INIT_ERROR("1"), 
	RET_INVALID_METHOD_PARAM("2"), 
	RET_INTERNAL_ERROR("3"), 
	// user cancel operation
	RET_CANCEL("4"),

	// Errors
	RET_INVALID_PASSWORD("100"), 
	RET_KEYSTORE_ERROR("101"), 
	RET_INVALID_CERTPATH("102"),
	RET_SIGNER_CERTIFICATE_EXPIRED("103"), 
	RET_SIGNER_CERTIFICATE_NOT_YET_VALID("104"),
	RET_NO_SELECTED_CERTIFICATE("105"), 
	RET_SIGNER_CERTIFICATE_REVOKED("106"), 
	RET_CRL_ERROR("107"),
	RET_INVALID_CERTIFICATES_FILTER("108"), 
	RET_CERTIFICATE_LEVEL_ERROR("109"), 
	RET_NO_CERTIFICATE("110"), 
	RET_INVALID_TIMEINSTANT("111"),
	// no private key
	RET_MISSING_PRIVATE_KEY("112"),

	RET_POST_STACK_TRACE_ERROR("170"),

	// Token errors
	RET_TOKEN_CONNECTION_ERROR("200"), RET_TOKEN_READ_ERROR("201"), RET_TOKEN_BLOCKED_ERROR("202"),
	RET_UNKNOWN_TOKEN_ERROR("203"),

	RET_NO_SMART_CARD_IN_READER("204");

	/**
	 * Public and final, so callers read the code directly; the constructor sets it once and it
	 * never changes.
	 */
	public final String label;

	private ResultCode(String label) {
		this.label = label;
	}
	
}
