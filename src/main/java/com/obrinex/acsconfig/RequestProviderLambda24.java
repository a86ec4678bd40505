/*
 * Wraps a captured GetConfigs request and key in an RxJava Function. The Function passes each
 * emitted JSONObject, with both captured values, to RequestProvider._lambda$getConfig$24 and
 * returns that method's result.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class RequestProviderLambda24 implements Function {
    private final AcsRequest.GetConfigs configs;
    private final String key;

    private RequestProviderLambda24(AcsRequest.GetConfigs configs, String key) {
        this.configs = configs;
        this.key = key;
    }

    public static Function lambdaFactory$(AcsRequest.GetConfigs configs, String key) {
        return new RequestProviderLambda24(configs, key);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The cast throws ClassCastException if upstream emits anything other than a JSONObject,
        // before the static method runs.
        return RequestProvider._lambda$getConfig$24(configs, key, (JSONObject) o);
    }
}
