/*
 * Adapts ACSConfigManager.validatedPair to an RxJava Consumer that captures nothing, so the
 * factory hands out one shared instance instead of allocating per call.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class ACSConfigManagerLambda23 implements Consumer {

    public static Consumer lambdaFactory$() {
        return instance;
    }

    private static final ACSConfigManagerLambda23 instance = new ACSConfigManagerLambda23();

    private ACSConfigManagerLambda23() {

    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.validatedPair((Pair) o);
    }
}
