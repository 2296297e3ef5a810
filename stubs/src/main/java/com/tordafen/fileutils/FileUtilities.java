/* Stand-in for the maker's file utilities library. */
package com.tordafen.fileutils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public final class FileUtilities {

	private FileUtilities() {
	}

	public static void delete(File file) {
		if (file != null) {
			file.delete();
		}
	}

	public static File createTempFile(File directory) {
		return new File(directory, "OdisiaDesktop-" + UUID.randomUUID() + ".tmp");
	}

	public static byte[] readCompleteFile(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
