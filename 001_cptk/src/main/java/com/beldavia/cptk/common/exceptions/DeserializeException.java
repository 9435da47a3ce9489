/*
 * A checked exception with a message and, through the second constructor, the underlying cause.
 */
package com.beldavia.cptk.common.exceptions;

public class DeserializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeserializeException(String message) {
		super(message);
	}

	public DeserializeException(String message, Throwable cause) {
		super(message, cause);
	}

}
