/*
 * RxJava Consumer holding a RequestProvider that forwards each emitted JSONObject, with that
 * instance, to RequestProvider._lambda$null$31.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda36 implements Consumer {
    private final RequestProvider provider;

    private RequestProviderLambda36(RequestProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(RequestProvider provider) {
        return new RequestProviderLambda36(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast throws ClassCastException on any element that is not a JSONObject, before the
        // call.
        RequestProvider._lambda$null$31(provider, (JSONObject) o);
    }
}
