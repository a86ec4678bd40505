/*
 * Exposes StorageAdapter._lambda$applyConfig$14 as a stateless RxJava Predicate, and
 * lambdaFactory$ shares one instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Predicate;

final class StorageAdapterLambda6 implements Predicate {
    private static final StorageAdapterLambda6 instance = new StorageAdapterLambda6();

    private StorageAdapterLambda6() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object value) throws Exception {
        // StorageAdapter's boolean decides whether the String passes, and input that is not a
        // String throws ClassCastException.
        return StorageAdapter._lambda$applyConfig$14((String) value);
    }
}
