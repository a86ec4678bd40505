/*
 * Exposes StorageAdapter._lambda$applyConfig$15 as a stateless RxJava Consumer, and lambdaFactory$
 * shares one instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

final class StorageAdapterLambda7 implements Consumer {
    private static final StorageAdapterLambda7 instance = new StorageAdapterLambda7();

    private StorageAdapterLambda7() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object value) throws Exception {
        // Input that is not a String throws ClassCastException before StorageAdapter is reached.
        StorageAdapter._lambda$applyConfig$15((String) value);
    }
}
