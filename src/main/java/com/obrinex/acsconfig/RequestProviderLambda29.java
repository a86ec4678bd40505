/*
 * RxJava Function bound to one RequestProvider that maps each emitted ACSProvider through
 * RequestProvider._lambda$getBodyRequestForProviders$32.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

final class RequestProviderLambda29 implements Function {
    private final RequestProvider provider;

    private RequestProviderLambda29(RequestProvider provider) {
        this.provider = provider;
    }

    public static Function lambdaFactory$(RequestProvider provider) {
        return new RequestProviderLambda29(provider);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The target method is static, so the captured provider is passed to it as an explicit
        // first argument.
        return RequestProvider._lambda$getBodyRequestForProviders$32(provider, (ACSProvider) o);
    }
}
