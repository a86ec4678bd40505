/*
 * Wraps ACSConfigManager.mapRequestParams as a stateless RxJava Function that maps each JSONObject
 * item to that method's result; the factory always returns one shared instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class ACSConfigManagerLambda7 implements Function {

    public static Function lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda7 instance = new ACSConfigManagerLambda7();

    private ACSConfigManagerLambda7() {

    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.mapRequestParams((JSONObject) o);
    }
}
