/* Stand-in for the maker's utilities library: the operating system, from os.name. */
package com.tordafen.commons.utils;

public final class OSUtils {

	private static final String OS_NAME = System.getProperty("os.name", "");

	private OSUtils() {
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("Mac");
	}
}
