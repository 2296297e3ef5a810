/* Stand-in for the maker's exceptions library: a key could not be loaded. */
package com.tordafen.exceptions.identity;

import com.tordafen.exceptions.LPException;

public class DigitalIdentityLoadingException extends LPException {

	private static final long serialVersionUID = 1L;

	public DigitalIdentityLoadingException(String message, Throwable cause) {
		super(message, cause);
	}
}
