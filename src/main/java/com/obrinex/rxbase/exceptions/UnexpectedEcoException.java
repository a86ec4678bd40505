package com.obrinex.rxbase.exceptions;

/**
 * This class contains exceptions from the Eco
 * which are not foresight.
 */
public class UnexpectedEcoException extends EcoRuntimeException {
	public UnexpectedEcoException() {
		super("Unexpected exception in EcoSDK");
	}

	public UnexpectedEcoException(String message) {
		super(message);
	}

	public UnexpectedEcoException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnexpectedEcoException(Throwable cause) {
		// Uses the same fixed message as the no-argument form, so the cause's own text is
		// reachable only through getCause().
		super("Unexpected exception in EcoSDK", cause);
	}
}
