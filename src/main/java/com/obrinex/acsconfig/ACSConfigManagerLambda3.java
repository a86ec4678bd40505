/*
 * Adapts ACSConfigManager.handleUpdateError to an RxJava Consumer of Throwable items, suited to an
 * error callback; it captures nothing, so one shared instance is reused.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class ACSConfigManagerLambda3 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda3 instance = new ACSConfigManagerLambda3();

    private ACSConfigManagerLambda3() {

    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.handleUpdateError((Throwable) o);
    }
}
