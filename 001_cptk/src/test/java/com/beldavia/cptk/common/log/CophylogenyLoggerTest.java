/*
 * Checks that CophylogenyLogger, with no workbench running, writes both the exception-only and the
 * message-with-exception forms to standard error, captured by redirecting System.err into a
 * buffer.
 */
package com.beldavia.cptk.common.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CophylogenyLoggerTest {

	@Test
	void logsToStandardErrorWithoutAWorkbench() {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true));
		try {
			CophylogenyLogger.logError(new IOException("disk full"));
			CophylogenyLogger.logError("while writing", new IOException("closed"));
		} finally {
			// Restored in finally, so a failing call still leaves later tests with the real
			// stream.
			System.setErr(err);
		}
		String text = buffer.toString();
		assertTrue(text.contains("disk full"), text);
		assertTrue(text.contains("while writing"), text);
		assertTrue(text.contains("closed"), text);
	}

}
