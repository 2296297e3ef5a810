/*
 * Tests whether a directory is writable by actually creating a small probe file there, then
 * deleting it.
 */
package com.tordafen.odisia.enterprise.utils.io;

import com.tordafen.commons.utils.LPLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The PermissionsUtils.
 */
public final class PermissionsUtils {

	private static final LPLogger logger = LPLogger.getLogger(PermissionsUtils.class);

	private PermissionsUtils() {
		// private constructor
	}

	/**
	 * Check user has writing permissions to folder.
	 *
	 * @param dir
	 *            the dir
	 * @return true, if successful
	 */
	public static boolean userHasWritingPermissions(String dir) {
		boolean userHasWritingPermissions = false;
		String tempPermissionFileName = "TestWritingPermissions.json";
		// Any failure to create or write, such as a missing directory or denied access, counts as
		// no permission; the exception is logged and not rethrown.
		try (FileWriter testWritingPermissionsFile = new FileWriter(dir + File.separator + tempPermissionFileName)) {
			testWritingPermissionsFile.write("Test if user has permissions to write a file here!");
			userHasWritingPermissions = true;
			logger.info("User has permissions to write files into " + dir);
		} catch (Exception ignored) {
			userHasWritingPermissions = false;
			logger.warn("User does not have permissions to write files into " + dir, ignored);
		}

		// Deletion runs in both outcomes, so a probe created but not fully written is removed as
		// well.
		File tempFilePermission = new File(dir, tempPermissionFileName);

		try {
			// A deletion failure is only logged and does not change the returned result.
			Files.deleteIfExists(tempFilePermission.toPath());
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return userHasWritingPermissions;
	}

}
