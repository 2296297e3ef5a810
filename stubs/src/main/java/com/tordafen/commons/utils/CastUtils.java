/* Stand-in for the maker's utilities library: checked copies of generic collections. */
package com.tordafen.commons.utils;

import java.util.HashMap;
import java.util.Map;

public final class CastUtils {

	private CastUtils() {
	}

	public static <K, V> Map<K, V> dynamicCastToMap(Map<?, ?> source, Class<K> keyType, Class<V> valueType) {
		Map<K, V> result = new HashMap<>();
		for (Map.Entry<?, ?> entry : source.entrySet()) {
			result.put(keyType.cast(entry.getKey()), valueType.cast(entry.getValue()));
		}
		return result;
	}
}
