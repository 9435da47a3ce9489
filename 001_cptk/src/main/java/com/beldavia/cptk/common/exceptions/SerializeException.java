/*
 * Checked exception holding a message and optionally, via the second constructor, its root cause.
 */
package com.beldavia.cptk.common.exceptions;

public class SerializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerializeException(String message) {
		super(message);
	}

	public SerializeException(String message, Throwable cause) {
		super(message, cause);
	}

}
