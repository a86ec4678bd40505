/*
 * Wraps SessionManager.writeJson as an RxJava Consumer, passing each item to it after a cast to
 * JSONObject.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class SessionManagerLambda30 implements Consumer {

	private static final SessionManagerLambda30 instance = new SessionManagerLambda30();

	private SessionManagerLambda30() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) {
		SessionManager.writeJson((JSONObject) p1);
	}
}
