/*
 * Binds a captured JSONObject to an RxJava Function that pairs it with each emitted Integer and
 * returns what RequestProvider._lambda$parseAcsConfig$25 builds from the two.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class RequestProviderLambda25 implements Function {
    private final JSONObject object;

    private RequestProviderLambda25(JSONObject object) {
        this.object = object;
    }

    public static Function lambdaFactory$(JSONObject object) {
        return new RequestProviderLambda25(object);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // A non-Integer element fails this cast with ClassCastException, and the static method is
        // never reached.
        return RequestProvider._lambda$parseAcsConfig$25(object, (Integer) o);
    }
}
