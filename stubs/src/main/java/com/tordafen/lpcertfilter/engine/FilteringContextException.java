/* Stand-in for the maker's certificate filter library: a filter text that cannot be read. */
package com.tordafen.lpcertfilter.engine;

public class FilteringContextException extends Exception {

	private static final long serialVersionUID = 1L;

	public FilteringContextException(String message, Throwable cause) {
		super(message, cause);
	}
}
