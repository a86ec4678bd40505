/*
 * Declares an empty class that neither extends Throwable nor holds any state.
 */
package com.obrinex.gdpr.exception;

public class PolicyRequestException {
}
