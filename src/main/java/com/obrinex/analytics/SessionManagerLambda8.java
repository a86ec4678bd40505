/*
 * Wraps SessionManager._lambda$init$10 as an RxJava Consumer, casting each emitted item to
 * Activity and handing it over.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda8 implements Consumer {

	private static final SessionManagerLambda8 instance = new SessionManagerLambda8();

	private SessionManagerLambda8() {
	}

	/**
	 * Stateless, so every caller gets the same single instance.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$init$10((Activity) p1);
	}
}
