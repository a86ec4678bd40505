/*
 * RxJava Consumer holding one ACSProvider that forwards each emitted JSONObject, with that
 * provider, to RequestProvider._lambda$null$30.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class RequestProviderLambda35 implements Consumer {
    private final ACSProvider provider;

    private RequestProviderLambda35(ACSProvider provider) {
        this.provider = provider;
    }

    public static Consumer lambdaFactory$(ACSProvider provider) {
        return new RequestProviderLambda35(provider);
    }

    @Override
    public void accept(Object o) throws Exception {
        // A separate instance is made per factory call, so each captures its own ACSProvider.
        RequestProvider._lambda$null$30(provider, (JSONObject) o);
    }
}
