/*
 * RxJava Function that hands a captured AcsConfig and each emitted List to
 * RequestProvider._lambda$parseAcsConfig$28 and returns its result.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import java.util.List;

final class RequestProviderLambda28 implements Function {
    private final AcsConfig config;

    private RequestProviderLambda28(AcsConfig config) {
        this.config = config;
    }

    public static Function lambdaFactory$(AcsConfig config) {
        return new RequestProviderLambda28(config);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The List is cast raw, so the element type is not checked at this point.
        return RequestProvider._lambda$parseAcsConfig$28(config, (List) o);
    }
}
