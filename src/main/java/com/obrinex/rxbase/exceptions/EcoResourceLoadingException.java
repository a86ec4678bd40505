/*
 * Unchecked exception for failures while loading resources, built on EcoRuntimeException so
 * callers need not declare it.
 */
package com.obrinex.rxbase.exceptions;

/**
 * This class contains exceptions from the Eco
 * which are caused by resources loading
 */
public class EcoResourceLoadingException extends EcoRuntimeException {

	public EcoResourceLoadingException() {
		super("Exception caused by loading unspecified resource by unspecified module");
	}

	/**
	 * ("icon", "ads") gives "Exception caused by loading icon resource in ads"; the overload below
	 * words it as a parameter.
	 */
	public EcoResourceLoadingException(String resource, String module) {
		super(String.format("Exception caused by loading %s resource in %s", resource, module));
	}

	public EcoResourceLoadingException(String parameter, String module, Throwable cause) {
		super(String.format("Exception caused by loading %s parameter in %s", parameter, module), cause);
	}

	/**
	 * Only the cause is passed up, so the parent supplies its fixed generic message.
	 */
	public EcoResourceLoadingException(Throwable cause) {
		super(cause);
	}

}
