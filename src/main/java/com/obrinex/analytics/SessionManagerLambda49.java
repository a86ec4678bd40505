/*
 * Wraps SessionManager.incSessionNumbers as an RxJava Function that casts each input to Pair and
 * returns the method's result.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SessionManagerLambda49 implements Function {

	private static final SessionManagerLambda49 instance = new SessionManagerLambda49();

	private SessionManagerLambda49() {
	}

	/**
	 * One shared instance serves every caller, since the adapter has no fields.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) {
		return SessionManager.incSessionNumbers((Pair) p1);
	}
}
