/*
 * Wraps SessionManager._lambda$firstLaunchAfterInstall$29 as an RxJava Consumer of errors, handing
 * each received Throwable to it as is.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class SessionManagerLambda27 implements Consumer {

	private static final SessionManagerLambda27 instance = new SessionManagerLambda27();

	private SessionManagerLambda27() {
	}

	/**
	 * The adapter has no fields, so this single instance is shared by every caller.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$firstLaunchAfterInstall$29((Throwable) p1);
	}
}
