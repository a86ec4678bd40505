/*
 * Wraps SessionManager._lambda$firstLaunchAfterInstall$28 as an RxJava Consumer that casts each
 * item to JSONObject and hands it over for its side effects.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class SessionManagerLambda26 implements Consumer {

	private static final SessionManagerLambda26 instance = new SessionManagerLambda26();

	private SessionManagerLambda26() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// An item of any other type fails here with ClassCastException.
		SessionManager._lambda$firstLaunchAfterInstall$28((JSONObject) p1);
	}
}
