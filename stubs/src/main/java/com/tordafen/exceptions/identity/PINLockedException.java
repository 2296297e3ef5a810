/* Stand-in for the maker's exceptions library: the token's PIN is locked. */
package com.tordafen.exceptions.identity;

import com.tordafen.exceptions.LPException;

public class PINLockedException extends LPException {

	private static final long serialVersionUID = 1L;

	public PINLockedException(String message, Throwable cause) {
		super(message, cause);
	}
}
