/*
 * Wraps SessionManager._lambda$init$4 as an RxJava Function: each input is cast to String and the
 * method's result is returned unchanged.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

final class SessionManagerLambda2 implements Function {

	private static final SessionManagerLambda2 instance = new SessionManagerLambda2();

	private SessionManagerLambda2() {
	}

	/**
	 * The adapter has no state, so every call returns the one shared instance.
	 */
	public static Function lambdaFactory$() {
		return instance;
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$init$4((String) p1);
	}
}
