/*
 * Wraps SessionManager._lambda$getSessionDayNumber$42 as an RxJava Function that casts each input
 * to JSONObject and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda39 implements Function {

	private static final SessionManagerLambda39 instance = new SessionManagerLambda39();

	private SessionManagerLambda39() {
	}

	/**
	 * Hands out the single static instance instead of allocating a new one.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$getSessionDayNumber$42((JSONObject) p1);
	}
}
