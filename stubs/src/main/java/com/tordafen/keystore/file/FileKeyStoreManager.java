/* Stand-in for the maker's key store manager: the PKCS#12 files (*.p12, *.pfx) of a folder. */
package com.tordafen.keystore.file;

import com.tordafen.keystore.LP7KeyStoreManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileKeyStoreManager implements LP7KeyStoreManager {

	private final File homeDirectory;

	public FileKeyStoreManager(File homeDirectory) {
		this.homeDirectory = homeDirectory;
	}

	@Override
	public List<File> getKeyStoreFiles() {
		File[] files = homeDirectory.listFiles((directory, name) -> name.toLowerCase().endsWith(".p12") || name.toLowerCase().endsWith(".pfx"));
		if (files == null) {
			return List.of();
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
