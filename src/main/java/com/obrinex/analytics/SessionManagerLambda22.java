/*
 * Wraps SessionManager._lambda$init$24 as an RxJava Consumer, casting each item to Activity and
 * passing it on for its side effects.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda22 implements Consumer {

	private static final SessionManagerLambda22 instance = new SessionManagerLambda22();

	private SessionManagerLambda22() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// A null item passes the cast unchanged, while any other type throws ClassCastException.
		SessionManager._lambda$init$24((Activity) p1);
	}
}
