/*
 * Exposes StorageAdapter._lambda$applyProvidersConfig$12 as a stateless RxJava Function, and
 * lambdaFactory$ returns one shared instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import java.util.List;

final class StorageAdapterLambda4 implements Function {
    private static final StorageAdapterLambda4 instance = new StorageAdapterLambda4();

    private StorageAdapterLambda4() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) throws Exception {
        // Input that is not a List throws ClassCastException, and StorageAdapter's result is
        // returned unchanged.
        return StorageAdapter._lambda$applyProvidersConfig$12((List) value);
    }
}
