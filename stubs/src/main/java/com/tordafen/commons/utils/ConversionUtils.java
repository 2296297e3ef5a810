/* Stand-in for the maker's utilities library: text to values, with a default. */
package com.tordafen.commons.utils;

public final class ConversionUtils {

	private ConversionUtils() {
	}

	public static boolean getBoolean(String value, boolean defaultValue) {
		if (value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false"))) {
			return Boolean.parseBoolean(value.trim());
		}
		return defaultValue;
	}

	public static int getInteger(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}
}
