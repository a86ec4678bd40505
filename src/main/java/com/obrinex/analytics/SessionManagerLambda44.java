/*
 * Wraps SessionManager._lambda$null$38 as an RxJava Function that keeps one JSONArray from
 * construction and passes it with each Integer it receives.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONArray;

final class SessionManagerLambda44 implements Function {

	private final JSONArray array;

	private SessionManagerLambda44(final JSONArray array) {
		this.array = array;
	}

	public static Function lambdaFactory$(final JSONArray array) {
		return new SessionManagerLambda44(array);
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		// An input that is not an Integer fails the cast with ClassCastException.
		return SessionManager._lambda$null$38(array, (Integer) p1);
	}
}
