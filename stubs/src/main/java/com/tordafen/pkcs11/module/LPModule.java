/* Stand-in for the maker's PKCS#11 library: a PKCS#11 module (the library of a token's
 * middleware). Two modules are the same when their libraries are. */
package com.tordafen.pkcs11.module;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LPModule {

	private final File library;
	private final String description;
	private String providerName;

	private LPModule(File library, String description) {
		this.library = library;
		this.description = description;
	}

	public static LPModule getInstance(File library, String description) throws IOException {
		if (!library.isFile()) {
			throw new FileNotFoundException("No PKCS#11 library " + library);
		}
		return new LPModule(library.getCanonicalFile(), description == null ? library.getName() : description);
	}

	public File getLibrary() {
		return library;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The JCE provider for the software side of the operations.
	 */
	public void setProvider(String providerName) {
		this.providerName = providerName;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LPModule && ((LPModule) other).library.equals(library);
	}

	@Override
	public int hashCode() {
		return library.hashCode();
	}
}
