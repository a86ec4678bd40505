/*
 * Wraps SessionManager._lambda$getSessionDayNumber$46 as an RxJava Function that casts each input
 * to JSONObject and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda42 implements Function {

	private static final SessionManagerLambda42 instance = new SessionManagerLambda42();

	private SessionManagerLambda42() {
	}

	/**
	 * One instance is shared by every caller, because the adapter has no fields.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$getSessionDayNumber$46((JSONObject) p1);
	}
}
