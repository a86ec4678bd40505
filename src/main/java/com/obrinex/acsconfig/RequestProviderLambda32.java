/*
 * RxJava Consumer holding a RequestProvider that passes each emitted JSONObject, along with that
 * instance, to RequestProvider._lambda$getBodyRequestForProviders$35.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda32 implements Consumer {
    private final RequestProvider provider;

    private RequestProviderLambda32(RequestProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(RequestProvider provider) {
        return new RequestProviderLambda32(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast fails with ClassCastException on any element that is not a JSONObject, before
        // the call.
        RequestProvider._lambda$getBodyRequestForProviders$35(provider, (JSONObject) o);
    }
}
