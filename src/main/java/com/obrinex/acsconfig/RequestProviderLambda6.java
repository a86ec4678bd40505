/*
 * Stateless RxJava Consumer that passes each Throwable it receives to
 * RequestProvider._lambda$appConfigAcs$5.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class RequestProviderLambda6 implements Consumer {
    /**
     * With nothing captured, every lambdaFactory$ call returns this same shared instance.
     */
    private static final RequestProviderLambda6 instance = new RequestProviderLambda6();

    private RequestProviderLambda6() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object o) throws Exception {
        RequestProvider._lambda$appConfigAcs$5((Throwable) o);
    }
}
