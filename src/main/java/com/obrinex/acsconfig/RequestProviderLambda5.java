/*
 * Stateless RxJava Consumer that passes each emitted JSONObject to
 * RequestProvider._lambda$appConfigAcs$4.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda5 implements Consumer {
    /**
     * With nothing captured, every lambdaFactory$ call returns this same shared instance.
     */
    private static final RequestProviderLambda5 instance = new RequestProviderLambda5();

    private RequestProviderLambda5() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object o) throws Exception {
        RequestProvider._lambda$appConfigAcs$4((JSONObject) o);
    }
}
