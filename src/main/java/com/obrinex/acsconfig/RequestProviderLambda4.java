/*
 * Stateless RxJava Consumer that passes each Throwable it receives to
 * RequestProvider._lambda$appConfigAcs$3.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class RequestProviderLambda4 implements Consumer {
    /**
     * With nothing captured, every lambdaFactory$ call returns this same shared instance.
     */
    private static final RequestProviderLambda4 instance = new RequestProviderLambda4();

    private RequestProviderLambda4() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object o) throws Exception {
        RequestProvider._lambda$appConfigAcs$3((Throwable) o);
    }
}
