/*
 * Wraps SessionManager.analyticExist as an RxJava Function that casts each input to Pair and
 * returns whatever that method produces.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SessionManagerLambda47 implements Function {

	private static final SessionManagerLambda47 instance = new SessionManagerLambda47();

	private SessionManagerLambda47() {
	}

	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) {
		return SessionManager.analyticExist((Pair) p1);
	}
}
