/*
 * Wraps ACSConfigManager.matchesProviderKey as an RxJava Predicate that keeps an ACSProvider item
 * only when that method reports a match for the captured key.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Predicate;

final class ACSConfigManagerLambda27 implements Predicate {

    private final String key;

    public static Predicate lambdaFactory$(String key) {
        return new ACSConfigManagerLambda27(key);
    }

    private ACSConfigManagerLambda27(String key) {
        this.key = key;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return ACSConfigManager.matchesProviderKey(this.key, (ACSProvider) o);
    }
}
