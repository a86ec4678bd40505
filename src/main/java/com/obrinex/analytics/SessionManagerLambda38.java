/*
 * Wraps SessionManager._lambda$getSessionNumber$41 as an RxJava Function that casts each input to
 * JSONObject and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda38 implements Function {

	private static final SessionManagerLambda38 instance = new SessionManagerLambda38();

	private SessionManagerLambda38() {
	}

	/**
	 * The adapter holds no state, so one shared instance is enough.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$getSessionNumber$41((JSONObject) p1);
	}
}
