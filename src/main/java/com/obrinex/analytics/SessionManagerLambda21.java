/*
 * Wraps SessionManager._lambda$init$23 as an RxJava Consumer that casts each received item to
 * Activity before handing it over.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda21 implements Consumer {

	private static final SessionManagerLambda21 instance = new SessionManagerLambda21();

	private SessionManagerLambda21() {
	}

	/**
	 * Every call returns the same stateless instance rather than allocating a new one.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$init$23((Activity) p1);
	}
}
