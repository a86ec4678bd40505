/*
 * RxJava Consumer holding a RequestProvider that forwards each emitted JSONObject, along with that
 * instance, to RequestProvider._lambda$appConfigBuildParams$7.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda8 implements Consumer {
    private final RequestProvider provider;

    private RequestProviderLambda8(RequestProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(RequestProvider provider) {
        return new RequestProviderLambda8(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast throws ClassCastException on any element that is not a JSONObject, before the
        // call.
        RequestProvider._lambda$appConfigBuildParams$7(provider, (JSONObject) o);
    }
}
