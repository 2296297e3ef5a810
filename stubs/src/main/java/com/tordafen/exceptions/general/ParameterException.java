/* Stand-in for the maker's exceptions library: a bad parameter or state. */
package com.tordafen.exceptions.general;

import com.tordafen.exceptions.LPException;

public class ParameterException extends LPException {

	private static final long serialVersionUID = 1L;

	public ParameterException(String message) {
		super(message);
	}
}
