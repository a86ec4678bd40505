/*
 * Wraps SessionManager._lambda$init$11 as an RxJava Consumer that casts each item to Activity and
 * passes it on, with nothing returned.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda9 implements Consumer {

	private static final SessionManagerLambda9 instance = new SessionManagerLambda9();

	private SessionManagerLambda9() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// Any item that is not an Activity fails the cast with ClassCastException.
		SessionManager._lambda$init$11((Activity) p1);
	}
}
