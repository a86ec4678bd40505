/*
 * Adapts ACSConfigManager.handleCurrentError to an RxJava Consumer of Throwable items; with no
 * captured state, the factory returns one shared instance on every call.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class ACSConfigManagerLambda5 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda5 instance = new ACSConfigManagerLambda5();

    private ACSConfigManagerLambda5() {

    }
    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.handleCurrentError((Throwable) o);
    }
}
