/*
 * Wraps SessionManager._lambda$getSessionNumber$39 as an RxJava Function that takes a JSONArray
 * input and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONArray;

final class SessionManagerLambda36 implements Function {

	private static final SessionManagerLambda36 instance = new SessionManagerLambda36();

	private SessionManagerLambda36() {
	}

	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		// An input that is not a JSONArray fails here with ClassCastException.
		return SessionManager._lambda$getSessionNumber$39((JSONArray) p1);
	}
}
