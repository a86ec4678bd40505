/*
 * Wraps SessionManager.firstLaunchOfDay as an RxJava Function that casts each input to Pair and
 * returns the method's result.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SessionManagerLambda48 implements Function {

	private static final SessionManagerLambda48 instance = new SessionManagerLambda48();

	private SessionManagerLambda48() {
	}

	/**
	 * The adapter is stateless, so this always returns the same instance.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) {
		return SessionManager.firstLaunchOfDay((Pair) p1);
	}
}
