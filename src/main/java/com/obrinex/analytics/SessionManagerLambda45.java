/*
 * Wraps SessionManager._lambda$null$31 as a Callable that captures a JSONObject when built and
 * returns the method's result for it when called.
 */
package com.obrinex.analytics;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class SessionManagerLambda45 implements Callable {

	private final JSONObject object;

	private SessionManagerLambda45(final JSONObject object) {
		this.object = object;
	}

	/**
	 * Each call allocates a new adapter, because each one holds its own JSONObject.
	 */
	public static Callable lambdaFactory$(final JSONObject object) {
		return new SessionManagerLambda45(object);
	}

	@Override
	public Object call() throws Exception {
		return SessionManager._lambda$null$31(object);
	}
}
