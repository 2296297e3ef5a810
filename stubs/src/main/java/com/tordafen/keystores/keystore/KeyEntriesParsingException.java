/* Stand-in for the maker's key stores library: a store, file or token whose entries could not be
 * read during a refresh. */
package com.tordafen.keystores.keystore;

import com.tordafen.exceptions.LPException;

public class KeyEntriesParsingException extends LPException {

	private static final long serialVersionUID = 1L;

	public KeyEntriesParsingException(String message, Throwable cause) {
		super(message, cause);
	}
}
