/*
 * Wraps SessionManager._lambda$init$25 as an RxJava Consumer of errors: each received Throwable is
 * handed to it unchanged.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda23 implements Consumer {

	private static final SessionManagerLambda23 instance = new SessionManagerLambda23();

	private SessionManagerLambda23() {
	}

	/**
	 * One shared instance serves every caller because the adapter holds no state.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$init$25((Throwable) p1);
	}
}
