/*
 * Adapts ACSConfigManager.applyWaitingConfig to an RxJava Consumer of List items; holding no
 * state, it is served as a single shared instance by the factory.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda28 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda28 instance = new ACSConfigManagerLambda28();

    private ACSConfigManagerLambda28() {

    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.applyWaitingConfig((List) o);
    }
}
