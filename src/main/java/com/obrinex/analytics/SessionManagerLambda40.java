/*
 * Wraps SessionManager._lambda$getSessionDayNumber$44 as an RxJava Function that casts each input
 * to JSONArray and returns the method's result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONArray;

final class SessionManagerLambda40 implements Function {

	private static final SessionManagerLambda40 instance = new SessionManagerLambda40();

	private SessionManagerLambda40() {
	}

	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		// An input of any other type fails here with ClassCastException.
		return SessionManager._lambda$getSessionDayNumber$44((JSONArray) p1);
	}
}
