/*
 * Exposes StorageAdapter._lambda$applyConfig$17 as a stateless RxJava Consumer, and lambdaFactory$
 * hands out one shared instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class StorageAdapterLambda9 implements Consumer {
    private static final StorageAdapterLambda9 instance = new StorageAdapterLambda9();

    private StorageAdapterLambda9() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object value) throws Exception {
        // Input that is not a List throws ClassCastException before StorageAdapter is reached.
        StorageAdapter._lambda$applyConfig$17((List) value);
    }
}
