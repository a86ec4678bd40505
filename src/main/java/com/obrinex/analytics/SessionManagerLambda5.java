/*
 * Wraps SessionManager._lambda$init$7 as an RxJava Consumer, casting each item to Activity and
 * passing it on for its side effects.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda5 implements Consumer {

	private static final SessionManagerLambda5 instance = new SessionManagerLambda5();

	private SessionManagerLambda5() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// Any item that is not an Activity fails here with ClassCastException.
		SessionManager._lambda$init$7((Activity) p1);
	}
}
