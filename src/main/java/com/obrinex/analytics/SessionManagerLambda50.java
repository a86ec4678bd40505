/*
 * Wraps SessionManager._lambda$null$2 as an RxJava Consumer that casts each received item to Pair
 * and hands it over.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda50 implements Consumer {

	private static final SessionManagerLambda50 instance = new SessionManagerLambda50();

	private SessionManagerLambda50() {
	}

	/**
	 * The adapter is stateless, so every call returns the same instance.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$null$2((Pair) p1);
	}
}
