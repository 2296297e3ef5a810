/* Stand-in for the maker's file utilities library: a resource found beside a class. */
package com.tordafen.fileutils.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class InputClassPathSource {

	private final Class<?> anchor;
	private final String resource;

	public InputClassPathSource(Class<?> anchor, String resource) {
		this.anchor = anchor;
		this.resource = resource;
	}

	public InputStream openStream() throws IOException {
		InputStream in = anchor.getResourceAsStream(resource);
		if (in == null) {
			throw new FileNotFoundException(resource + " beside " + anchor.getName());
		}
		return in;
	}

	@Override
	public String toString() {
		return resource;
	}
}
