/* Stand-in for the maker's logging library: hands on to java.util.logging, writing to the console
 * and to ~/.tordafen/OdisiaDesktop/OdisiaDesktop.log. */
package com.tordafen.commons.utils;

import com.tordafen.fileutils.SpecialFolders;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public final class LPLogger {

	private static final Logger ROOT = Logger.getLogger("com.tordafen");

	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%1$tF %1$tT %4$s %3$s - %5$s%6$s%n");
		try {
			File log = new File(SpecialFolders.locateUserHomeLPSubDirectory("OdisiaDesktop"), "OdisiaDesktop.log");
			FileHandler handler = new FileHandler(log.getAbsolutePath(), true);
			handler.setEncoding("UTF-8");
			handler.setFormatter(new SimpleFormatter());
			ROOT.addHandler(handler);
		} catch (IOException e) {
			ROOT.log(Level.WARNING, "Cannot write the log file", e);
		}
	}

	private final Logger logger;

	private LPLogger(Logger logger) {
		this.logger = logger;
	}

	public static LPLogger getLogger(Class<?> clazz) {
		return new LPLogger(Logger.getLogger(clazz.getName()));
	}

	public void info(String message) {
		logger.info(message);
	}

	public void warn(String message) {
		logger.warning(message);
	}

	public void warn(String message, Throwable throwable) {
		logger.log(Level.WARNING, message, throwable);
	}

	public void warn(Throwable throwable) {
		logger.log(Level.WARNING, throwable.toString(), throwable);
	}

	public void error(String message) {
		logger.severe(message);
	}

	public void error(String message, Throwable throwable) {
		logger.log(Level.SEVERE, message, throwable);
	}
}
