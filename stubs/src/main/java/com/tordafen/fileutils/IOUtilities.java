/* Stand-in for the maker's file utilities library: streams, connections, stack traces. */
package com.tordafen.fileutils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;

public final class IOUtilities {

	private IOUtilities() {
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
	}

	public static void disconnect(HttpURLConnection connection) {
		if (connection != null) {
			connection.disconnect();
		}
	}

	public static String dumpStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
