/*
 * RxJava Consumer holding one ACSProvider that forwards each emitted JSONObject, with that
 * provider, to RequestProvider._lambda$null$29.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda34 implements Consumer {
    private final ACSProvider provider;

    private RequestProviderLambda34(ACSProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(ACSProvider provider) {
        return new RequestProviderLambda34(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // A separate instance is made per factory call, so each captures its own ACSProvider.
        RequestProvider._lambda$null$29(provider, (JSONObject) o);
    }
}
