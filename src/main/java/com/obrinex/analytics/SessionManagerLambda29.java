/*
 * Wraps SessionManager._lambda$firstLaunch$32 as an RxJava Function that casts each input to
 * JSONObject and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda29 implements Function {

	private static final SessionManagerLambda29 instance = new SessionManagerLambda29();

	private SessionManagerLambda29() {
	}

	/**
	 * The adapter is stateless, so this always returns the same shared instance.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$firstLaunch$32((JSONObject) p1);
	}
}
