/*
 * Wraps SessionManager._lambda$analyticExist$34 as a Callable: it captures one Pair when built and
 * runs the method on it only when call is invoked.
 */
package com.obrinex.analytics;

import android.util.Pair;

import java.util.concurrent.Callable;

final class SessionManagerLambda32 implements Callable {

	private final Pair pair;

	private SessionManagerLambda32(final Pair pair) {
		this.pair = pair;
	}

	/**
	 * Each call builds a new adapter, since each one holds its own Pair.
	 */
	public static Callable lambdaFactory$(final Pair pair) {
		return new SessionManagerLambda32(pair);
	}

	@Override
	public Object call() throws Exception {
		return SessionManager._lambda$analyticExist$34(pair);
	}
}
