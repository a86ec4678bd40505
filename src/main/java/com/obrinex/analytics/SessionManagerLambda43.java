/*
 * Wraps SessionManager._lambda$null$43 as an RxJava Function that holds the JSONArray given when
 * it was built and passes it with each Integer input.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONArray;

final class SessionManagerLambda43 implements Function {

	private final JSONArray array;

	private SessionManagerLambda43(final JSONArray array) {
		this.array = array;
	}

	/**
	 * Builds a new adapter for each array, since the array is this adapter's only state.
	 */
	public static Function lambdaFactory$(final JSONArray array) {
		return new SessionManagerLambda43(array);
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$null$43(array, (Integer) p1);
	}
}
