/*
 * Wraps SessionManager._lambda$getSessionDayNumber$45 as an RxJava Predicate: each item is cast to
 * JSONObject, and the method's boolean answers the test.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Predicate;

import org.json.JSONObject;

final class SessionManagerLambda41 implements Predicate {

	private static final SessionManagerLambda41 instance = new SessionManagerLambda41();

	private SessionManagerLambda41() {
	}

	public static Predicate lambdaFactory$() {
		return instance;
	}

	@Override
	public boolean test(final Object p1) throws Exception {
		// Any exception thrown by the delegate propagates, since test declares throws Exception.
		return SessionManager._lambda$getSessionDayNumber$45((JSONObject) p1);
	}
}
