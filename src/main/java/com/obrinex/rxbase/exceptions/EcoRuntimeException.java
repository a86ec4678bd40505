package com.obrinex.rxbase.exceptions;

/**
 * This class contains all exceptions from the Eco
 * which are situational
 */
public abstract class EcoRuntimeException extends RuntimeException {
	public EcoRuntimeException() {
		super("Unexpected exception in EcoSDK");
	}

	public EcoRuntimeException(String message) {
		super(message);
	}

	public EcoRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Keeps the fixed message instead of the cause's text, which stays reachable through
	 * getCause().
	 */
	public EcoRuntimeException(Throwable cause) {
		super("Unexpected exception in EcoSDK", cause);
	}
}
