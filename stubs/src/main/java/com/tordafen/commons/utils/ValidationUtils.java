/* Stand-in for the maker's utilities library: null and empty checks. */
package com.tordafen.commons.utils;

import java.util.Collection;

public final class ValidationUtils {

	private ValidationUtils() {
	}

	public static boolean isStringNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isStringNotNullAndNotEmpty(String value) {
		return !isStringNullOrEmpty(value);
	}

	public static boolean isCollectionNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
