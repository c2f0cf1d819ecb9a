/*
 * Sends debug messages to a single log4j logger named after EcLog.
 */
package com.raltetor.svassist.common.util;

import org.apache.log4j.Logger;

public class EcLog {
	private static final Logger logger = Logger.getLogger(EcLog.class);

	public static void debug(String message) {
		logger.debug(message);
	}
}
