/* Stand-in for the maker's exceptions library: the checked base of the libraries' exceptions. */
package com.tordafen.exceptions;

public class LPException extends Exception {

	private static final long serialVersionUID = 1L;

	public LPException(String message) {
		super(message);
	}

	public LPException(String message, Throwable cause) {
		super(message, cause);
	}
}
