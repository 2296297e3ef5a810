/*
 * Reads the whole log file from a per-user subfolder and returns it as one string for LogSender to
 * upload.
 */
package com.tordafen.odisia.enterprise.utils.logs;

import com.tordafen.fileutils.FileUtilities;
import com.tordafen.fileutils.IOUtilities;
import com.tordafen.fileutils.SpecialFolders;

import java.io.File;
import java.io.IOException;

public final class LogLoader {

	private LogLoader() {

	}

	public static String loadLogs() {
		File logFile = new File(
				SpecialFolders.locateUserHomeLPSubDirectory("OdisiaDesktop"),
				"OdisiaDesktop.log");
		String logs = null;
		try {
			byte[] fileContent = FileUtilities.readCompleteFile(logFile);
			logs = new String(fileContent);
		} catch (IOException ioe) {
			// A failed read returns the stack trace text in place of the log, so the error itself
			// becomes the uploaded content and no exception reaches the caller.
			logs = IOUtilities.dumpStackTrace(ioe);
		}

		return logs;
	}
}
