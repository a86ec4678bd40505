/*
 * Wraps SessionManager._lambda$firstLaunchAfterInstall$26 as an RxJava Function that casts each
 * input to JSONObject and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda24 implements Function {

	private static final SessionManagerLambda24 instance = new SessionManagerLambda24();

	private SessionManagerLambda24() {
	}

	/**
	 * Returns the single static instance instead of building a new adapter for each call.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$firstLaunchAfterInstall$26((JSONObject) p1);
	}
}
