/*
 * Wraps SessionManager._lambda$init$6 as an RxJava Consumer of errors, passing each received
 * Throwable to it.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda4 implements Consumer {

	private static final SessionManagerLambda4 instance = new SessionManagerLambda4();

	private SessionManagerLambda4() {
	}

	/**
	 * Stateless, so every caller gets the same instance.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$init$6((Throwable) p1);
	}
}
