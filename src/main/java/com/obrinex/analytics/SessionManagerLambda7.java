/*
 * Wraps SessionManager._lambda$init$9 as an RxJava Consumer that casts each received item to
 * Activity and passes it on.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda7 implements Consumer {

	private static final SessionManagerLambda7 instance = new SessionManagerLambda7();

	private SessionManagerLambda7() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// A non-Activity item throws ClassCastException here, and a null one passes through
		// unchanged.
		SessionManager._lambda$init$9((Activity) p1);
	}
}
