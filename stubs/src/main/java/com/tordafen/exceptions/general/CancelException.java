/* Stand-in for the maker's exceptions library: the user cancelled a prompt. */
package com.tordafen.exceptions.general;

import com.tordafen.exceptions.LPException;

public class CancelException extends LPException {

	private static final long serialVersionUID = 1L;

	public CancelException(String message) {
		super(message);
	}

	public CancelException(String message, Throwable cause) {
		super(message, cause);
	}
}
