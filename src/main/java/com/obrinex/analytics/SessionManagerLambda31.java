/*
 * Wraps SessionManager._lambda$firstLaunch$33 as an RxJava Consumer that casts each received item
 * to JSONObject and passes it on.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class SessionManagerLambda31 implements Consumer {

	private static final SessionManagerLambda31 instance = new SessionManagerLambda31();

	private SessionManagerLambda31() {
	}

	/**
	 * A single stateless instance is returned on every call.
	 */
	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		SessionManager._lambda$firstLaunch$33((JSONObject) p1);
	}
}
