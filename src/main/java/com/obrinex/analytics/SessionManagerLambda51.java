/*
 * Wraps SessionManager._lambda$null$3 as an RxJava Function that casts each input to Pair and
 * returns the method's result.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SessionManagerLambda51 implements Function {

	private static final SessionManagerLambda51 instance = new SessionManagerLambda51();

	private SessionManagerLambda51() {
	}

	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		// An input of any other type fails here with ClassCastException.
		return SessionManager._lambda$null$3((Pair) p1);
	}
}
