/*
 * Wraps SessionManager._lambda$incSessionNumbers$36 as a Callable; the Pair captured when it is
 * built is passed to that method on each call.
 */
package com.obrinex.analytics;

import android.util.Pair;

import java.util.concurrent.Callable;

final class SessionManagerLambda34 implements Callable {

	private final Pair pair;

	private SessionManagerLambda34(final Pair pair) {
		this.pair = pair;
	}

	/**
	 * A new adapter is created for each Pair, because the Pair is its only state.
	 */
	public static Callable lambdaFactory$(final Pair pair) {
		return new SessionManagerLambda34(pair);
	}

	@Override
	public Object call() throws Exception {
		return SessionManager._lambda$incSessionNumbers$36(pair);
	}
}
