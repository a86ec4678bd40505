/*
 * Wraps SessionManager._lambda$getSessionNumber$37 as an RxJava Function that casts each input to
 * JSONObject and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda35 implements Function {

	private static final SessionManagerLambda35 instance = new SessionManagerLambda35();

	private SessionManagerLambda35() {
	}

	/**
	 * Returns one shared instance, since the adapter has no fields.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$getSessionNumber$37((JSONObject) p1);
	}
}
