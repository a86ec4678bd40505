/*
 * Wraps SessionManager._lambda$null$1 as an RxJava Function that keeps a String fixed at
 * construction and passes it with each JSONObject input.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda46 implements Function {

	private final String value;

	private SessionManagerLambda46(final String value) {
		this.value = value;
	}

	/**
	 * A new adapter is built for each String value, since each one carries its own.
	 */
	public static Function lambdaFactory$(final String value) {
		return new SessionManagerLambda46(value);
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$null$1(value, (JSONObject) p1);
	}
}
