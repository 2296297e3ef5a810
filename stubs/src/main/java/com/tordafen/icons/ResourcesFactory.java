/* Stand-in for the maker's icons library: where pictures are looked up, beside a class. */
package com.tordafen.icons;

import java.net.URL;

public class ResourcesFactory {

	private final Class<?> anchor;

	public ResourcesFactory(Class<?> anchor) {
		this.anchor = anchor;
	}

	URL getResource(String name) {
		return anchor.getResource(name);
	}
}
