/* Stand-in for the maker's file utilities library: the user's Tordafen home folder, ~/.tordafen. */
package com.tordafen.fileutils;

import java.io.File;

public final class SpecialFolders {

	public static final File USER_HOME_DOT_LEX_PERSONA = new File(System.getProperty("user.home"), ".tordafen");

	private SpecialFolders() {
	}

	/**
	 * The named folder under ~/.tordafen, created when missing.
	 */
	public static File locateUserHomeLPSubDirectory(String name) {
		File directory = new File(USER_HOME_DOT_LEX_PERSONA, name);
		directory.mkdirs();
		return directory;
	}
}
