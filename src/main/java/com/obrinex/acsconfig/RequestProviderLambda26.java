/*
 * Binds a captured JSONObject to an RxJava Function that pairs it with each emitted String and
 * returns RequestProvider._lambda$parseAcsConfig$26's result.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class RequestProviderLambda26 implements Function {
    private final JSONObject object;

    private RequestProviderLambda26(JSONObject object) {
        this.object = object;
    }

    public static Function lambdaFactory$(JSONObject object) {
        return new RequestProviderLambda26(object);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // A non-String element fails this cast with ClassCastException, and the static method is
        // never reached.
        return RequestProvider._lambda$parseAcsConfig$26(object, (String) o);
    }
}
