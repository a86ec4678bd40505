/*
 * RxJava Consumer holding a RequestProvider that forwards each emitted JSONObject to the static
 * RequestProvider._lambda$appConfigAcs$2, together with that instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda3 implements Consumer {
    private final RequestProvider provider;

    private RequestProviderLambda3(RequestProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(RequestProvider provider) {
        return new RequestProviderLambda3(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Nothing is returned; any exception thrown by the static method propagates out of accept.
        RequestProvider._lambda$appConfigAcs$2(provider, (JSONObject) o);
    }
}
