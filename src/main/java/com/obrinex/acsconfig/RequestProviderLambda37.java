/*
 * RxJava Consumer capturing a RequestProvider and a key string. It hands each Throwable it
 * receives, with both captured values, to RequestProvider._lambda$null$22, so it fits an
 * error-callback slot.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class RequestProviderLambda37 implements Consumer {
    private final RequestProvider provider;
    private final String key;

    private RequestProviderLambda37(RequestProvider provider, String key) {
        this.provider = provider;
        this.key = key;
    }

    public static Consumer lambdaFactory$(RequestProvider provider, String key) {
        return new RequestProviderLambda37(provider, key);
    }

    @Override
    public void accept(Object o) throws Exception {
        // The key travels with the error, so the static handler knows which lookup failed.
        RequestProvider._lambda$null$22(provider, key, (Throwable) o);
    }
}
