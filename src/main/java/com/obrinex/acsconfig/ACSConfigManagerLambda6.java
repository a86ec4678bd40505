/*
 * Adapts ACSConfigManager.handleRequestParamsJson to an RxJava Consumer of org.json JSONObject
 * items; it captures nothing, so the factory always returns the same shared instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class ACSConfigManagerLambda6 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda6 instance = new ACSConfigManagerLambda6();

    private ACSConfigManagerLambda6() {

    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.handleRequestParamsJson((JSONObject) o);
    }
}
