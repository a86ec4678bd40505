/*
 * Adapts ACSConfigManager.handleCurrentConfig to an RxJava Consumer of AcsConfig items; it
 * captures nothing, so the factory returns one shared instance every time.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class ACSConfigManagerLambda4 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda4 instance = new ACSConfigManagerLambda4();

    private ACSConfigManagerLambda4() {

    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.handleCurrentConfig((AcsConfig) o);
    }
}
