/*
 * Wraps SessionManager._lambda$init$5 as an RxJava Consumer, casting each item to JSONObject
 * before handing it over.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class SessionManagerLambda3 implements Consumer {

	private static final SessionManagerLambda3 instance = new SessionManagerLambda3();

	private SessionManagerLambda3() {
	}

	public static Consumer lambdaFactory$() {
		return instance;
	}

	@Override
	public void accept(final Object p1) throws Exception {
		// Any item that is not a JSONObject fails here with ClassCastException.
		SessionManager._lambda$init$5((JSONObject) p1);
	}
}
