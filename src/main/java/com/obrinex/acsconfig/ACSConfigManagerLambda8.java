/*
 * Adapts ACSConfigManager.handleRequestProvider to an RxJava Consumer of RequestProvider items;
 * being stateless, it is handed out by the factory as one shared instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class ACSConfigManagerLambda8 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda8 instance = new ACSConfigManagerLambda8();

    private ACSConfigManagerLambda8() {

    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.handleRequestProvider((RequestProvider) o);
    }
}
