/*
 * Exposes StorageAdapter._lambda$applyConfig$13 as a stateless RxJava Predicate, and
 * lambdaFactory$ shares one instance.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Predicate;

final class StorageAdapterLambda5 implements Predicate {
    private static final StorageAdapterLambda5 instance = new StorageAdapterLambda5();

    private StorageAdapterLambda5() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object value) throws Exception {
        // StorageAdapter's boolean decides whether the String passes, and input that is not a
        // String throws ClassCastException.
        return StorageAdapter._lambda$applyConfig$13((String) value);
    }
}
