/*
 * Wraps SessionManager._lambda$firstLaunchAfterInstall$27 as an RxJava Function that captures one
 * Activity when built, then passes that Activity with each JSONObject input.
 */
package com.obrinex.analytics;

import android.app.Activity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class SessionManagerLambda25 implements Function {

	/**
	 * Set once in the constructor; the adapter keeps this reference for as long as the adapter
	 * itself is reachable.
	 */
	private final Activity activity;

	private SessionManagerLambda25(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call builds a new adapter, because each one carries its own Activity.
	 */
	public static Function lambdaFactory$(final Activity activity) {
		return new SessionManagerLambda25(activity);
	}

	@Override
	public Object apply(final Object p1) throws Exception {
		return SessionManager._lambda$firstLaunchAfterInstall$27(activity, (JSONObject) p1);
	}
}
