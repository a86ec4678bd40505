/*
 * Exposes StorageAdapter._lambda$static$10 as a stateless RxJava Consumer, and lambdaFactory$
 * hands out one shared instance to every caller.
 */
package com.obrinex.acsconfig;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class StorageAdapterLambda29 implements Consumer {
    private static final StorageAdapterLambda29 instance = new StorageAdapterLambda29();

    private StorageAdapterLambda29() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object value) throws Exception {
        // A value that is not an Activity throws ClassCastException here.
        StorageAdapter._lambda$static$10((Activity) value);
    }
}
