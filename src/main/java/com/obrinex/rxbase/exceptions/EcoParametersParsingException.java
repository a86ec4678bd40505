/*
 * Unchecked exception for failures while parsing parameters, built on EcoRuntimeException so
 * callers need not declare it.
 */
package com.obrinex.rxbase.exceptions;

/**
 * This class contains exceptions from the Eco
 * which are caused by parsing parameters
 */
public class EcoParametersParsingException extends EcoRuntimeException {

	public EcoParametersParsingException() {
		super("Exception caused by parsing unspecified option");
	}

	/**
	 * For an absent parameter: ("id", "config") gives "Exception caused by missing id parameter in
	 * config"; the overload below says "parsing" instead.
	 */
	public EcoParametersParsingException(String parameter, String location) {
		super(String.format("Exception caused by missing %s parameter in %s", parameter, location));
	}

	public EcoParametersParsingException(String parameter, String location, Throwable cause) {
		super(String.format("Exception caused by parsing %s parameter in %s", parameter, location), cause);
	}

	/**
	 * Only the cause is passed up, so the parent supplies its fixed generic message.
	 */
	public EcoParametersParsingException(Throwable cause) {
		super(cause);
	}

}
