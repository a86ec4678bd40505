package com.obrinex.rxbase.exceptions;

/**
 * This class contains base exception from the Eco
 */
public abstract class EcoException extends RuntimeException {
	public EcoException(String message) {
		super(message);
	}

	public EcoException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message becomes the cause's toString(), or null.
	 */
	public EcoException(Throwable cause) {
		super(cause);
	}
}
