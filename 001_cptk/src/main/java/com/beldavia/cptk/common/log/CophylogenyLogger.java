package com.beldavia.cptk.common.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Logs errors to the platform log when the plug-in runs in the workbench, else to standard
 * error. It never throws: the command-line programs call it from catch blocks, with or without
 * the platform's jars on the class path.
 */
public final class CophylogenyLogger {

	private static final String PLUGIN_ID = "com.beldavia.cptk";

	private CophylogenyLogger() {
	}

	public static void logError(Throwable e) {
		// String.valueOf turns a null message into "null", so the log line always has text.
		logError(String.valueOf(e.getMessage()), e);
	}

	public static void logError(String message, Throwable e) {
		try {
			// False in plain command-line runs; the catch below covers the platform classes being
			// absent entirely.
			if (Platform.isRunning()) {
				ILog.of(CophylogenyLogger.class).log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
				return;
			}
		} catch (Throwable ex) {
			// no platform (or not loaded as a bundle): standard error below
		}
		// Reached both when the platform is not running and when logging through it threw.
		System.err.println("ERROR: " + message);
		if (e != null) {
			e.printStackTrace();
		}
	}

}
