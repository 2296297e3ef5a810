package com.tordafen.odisia.enterprise.ui.frame;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.OSUtils;

import java.awt.Desktop;

/**
 * Launcher of Odisia Desktop
 */
public final class OdisiaLauncher {

	private static final LPLogger logger = LPLogger
		.getLogger(OdisiaLauncher.class);

	/**
	 * Read every time a frame is created, including frames created later from the macOS callback.
	 */
	private static String testingCurrentVersion;

	public static synchronized void setTestingCurrentVersion(
		String testingCurrentVersion) {
		OdisiaLauncher.testingCurrentVersion = testingCurrentVersion;
	}

	/**
	 * Hidden/empty private default constructor
	 */
	private OdisiaLauncher() {
		// Nothing on purpose.
	}


	/**
	 * Launches Odisia Desktop application
	 *
	 * @param args the string array to pass in as command-line arguments
	 */
	public static void launch(String[] args) {

		try {

			logStartup();

			// Mac OS X
			// Special case for Mac OS X & OpenURIHandler
			if (OSUtils.isMac()) {

				// From WebBrowser with URI
				if (args == null || args.length <= 0) {

					logger.info("Calling Odisia with an URI (from browser)");

					// When the system (Mac OS X) sends the URI, a callback is called
					// according to OpenURIHandler with that single URI
					Desktop
						.getDesktop()
							.setOpenURIHandler(
								event -> {

									logger
										.info("Callback called by Mac OS X to provide the URI to the application. URI: "
											+ event.getURI().toString());

									// Put the Uri to the original place, i.e. the args table
									String[] argsMac = new String[] {event.getURI().toString()};

									new OdisiaFrame(argsMac, testingCurrentVersion);
								});
				}
				// From command line prompt
				else {
					new OdisiaFrame(args, testingCurrentVersion);
				}
			}
			else {
				new OdisiaFrame(args, testingCurrentVersion);
			}
		}
		catch (Exception exception) {
			// Errors escaping frame creation are printed to standard output, not to the log.
			exception.printStackTrace(System.out);
		}
	}


	/**
	 * Logs application and operating system details at startup.
	 */
	private static void logStartup() {

		Package pack = OdisiaLauncher.class.getPackage();
		// Title and version come from the jar manifest and are null when it has no such entries.
		String appName = pack.getImplementationTitle();
		String appVersion = pack.getImplementationVersion();

		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");

		String jvmName = System.getProperty("java.runtime.name");
		String jvmVersion = System.getProperty("java.version");

		String javaLibraryPath = System.getProperty("java.library.path");

		String userDir = System.getProperty("user.dir");

		logger.info("Starting...\n" + appName + " v" + appVersion + '\n' + osName + " v"
			+ osVersion + '\n' + jvmName + " v" + jvmVersion
			+ "\njava.library.path=" + javaLibraryPath + "\nuser.dir=" + userDir);
	}
}
