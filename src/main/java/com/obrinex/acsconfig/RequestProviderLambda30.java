/*
 * Stateless RxJava Function that maps each emitted JSONObject through
 * RequestProvider._lambda$getBodyRequestForProviders$33 and returns the result.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class RequestProviderLambda30 implements Function {
    /**
     * Nothing is captured, so this one shared instance serves every caller of lambdaFactory$.
     */
    private static final RequestProviderLambda30 instance = new RequestProviderLambda30();

    private RequestProviderLambda30() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return RequestProvider._lambda$getBodyRequestForProviders$33((JSONObject) o);
    }
}
