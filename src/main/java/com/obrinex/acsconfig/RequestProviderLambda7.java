/*
 * RxJava Consumer holding a RequestProvider that forwards each emitted JSONObject, along with that
 * instance, to RequestProvider._lambda$appConfigBuildParams$6.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda7 implements Consumer {
    private final RequestProvider provider;

    private RequestProviderLambda7(RequestProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(RequestProvider provider) {
        return new RequestProviderLambda7(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast throws ClassCastException on any element that is not a JSONObject, before the
        // call.
        RequestProvider._lambda$appConfigBuildParams$6(provider, (JSONObject) o);
    }
}
