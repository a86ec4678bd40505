/*
 * RxJava Function that hands a captured AcsConfig and each emitted android Pair to
 * RequestProvider._lambda$parseAcsConfig$27, returning its result.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Function;

final class RequestProviderLambda27 implements Function {
    private final AcsConfig config;

    private RequestProviderLambda27(AcsConfig config) {
        this.config = config;
    }

    public static Function lambdaFactory$(AcsConfig config) {
        return new RequestProviderLambda27(config);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The Pair is cast raw, so the types of its two elements are not checked here.
        return RequestProvider._lambda$parseAcsConfig$27(config, (Pair) o);
    }
}
