/* Stand-in for the maker's file utilities library: binary to text codecs. */
package com.tordafen.fileutils.codecs;

import java.util.Base64;

public enum BinaryCodecs {
	BASE64;

	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
