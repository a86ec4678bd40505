/*
 * Wraps SessionManager._lambda$firstLaunch$30 as an RxJava Predicate: each item is cast to
 * JSONObject, and the method's boolean answers the test.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Predicate;

import org.json.JSONObject;

final class SessionManagerLambda28 implements Predicate {

	private static final SessionManagerLambda28 instance = new SessionManagerLambda28();

	private SessionManagerLambda28() {
	}

	public static Predicate lambdaFactory$() {
		return instance;
	}

	@Override
	public boolean test(final Object p1) throws Exception {
		// Because test declares throws Exception, any exception from the delegate propagates to
		// the stream.
		return SessionManager._lambda$firstLaunch$30((JSONObject) p1);
	}
}
