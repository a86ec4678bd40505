/*
 * Wraps SessionManager._lambda$firstLaunchOfDay$35 as a Callable that captures a Pair when built
 * and returns the method's result for it each time it is called.
 */
package com.obrinex.analytics;

import android.util.Pair;

import java.util.concurrent.Callable;

final class SessionManagerLambda33 implements Callable {

	private final Pair pair;

	private SessionManagerLambda33(final Pair pair) {
		this.pair = pair;
	}

	/**
	 * Allocates a new adapter for each Pair rather than sharing one.
	 */
	public static Callable lambdaFactory$(final Pair pair) {
		return new SessionManagerLambda33(pair);
	}

	@Override
	public Object call() throws Exception {
		return SessionManager._lambda$firstLaunchOfDay$35(pair);
	}
}
