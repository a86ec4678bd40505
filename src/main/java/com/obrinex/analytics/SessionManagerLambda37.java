/*
 * Wraps SessionManager._lambda$getSessionNumber$40 as an RxJava Predicate; each item is cast to
 * JSONObject, and the method's boolean is the test result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Predicate;

import org.json.JSONObject;

final class SessionManagerLambda37 implements Predicate {

	private static final SessionManagerLambda37 instance = new SessionManagerLambda37();

	private SessionManagerLambda37() {
	}

	/**
	 * Every call returns the same stateless instance.
	 */
	public static Predicate lambdaFactory$() {
		return instance;
	}

	@Override
	public boolean test(final Object p1) throws Exception {
		return SessionManager._lambda$getSessionNumber$40((JSONObject) p1);
	}
}
