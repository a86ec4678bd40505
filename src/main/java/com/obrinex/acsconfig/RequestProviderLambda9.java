/*
 * Stateless RxJava Consumer that passes each Throwable it receives to
 * RequestProvider._lambda$appConfigBuildParams$8.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class RequestProviderLambda9 implements Consumer {
    /**
     * With nothing captured, every lambdaFactory$ call returns this same shared instance.
     */
    private static final RequestProviderLambda9 instance = new RequestProviderLambda9();

    private RequestProviderLambda9() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object o) throws Exception {
        RequestProvider._lambda$appConfigBuildParams$8((Throwable) o);
    }
}
