/*
 * Wraps SessionManager._lambda$init$22 as an RxJava Consumer: each emitted item is cast to
 * Activity and passed on, with nothing returned.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda20 implements Consumer {

	private static final SessionManagerLambda20 instance = new SessionManagerLambda20();

	private SessionManagerLambda20() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// Any item that is not an Activity fails here with ClassCastException.
		SessionManager._lambda$init$22((Activity) p1);
	}
}
