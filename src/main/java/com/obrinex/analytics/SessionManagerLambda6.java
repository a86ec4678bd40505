/*
 * Wraps SessionManager._lambda$init$8 as an RxJava Consumer, casting each emitted item to Activity
 * before passing it on.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda6 implements Consumer {

	private static final SessionManagerLambda6 instance = new SessionManagerLambda6();

	private SessionManagerLambda6() {
	}

	/**
	 * Returns the one shared instance, since the adapter has no fields.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$init$8((Activity) p1);
	}
}
