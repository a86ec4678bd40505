/*
 * Wraps ACSConfigManager.isProviderKeyValid as an RxJava Predicate bound to one AcsConfig; each
 * tested item is cast to String and checked against that config.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Predicate;

final class ACSConfigManagerLambda24 implements Predicate {

    private final AcsConfig config;

    public static Predicate lambdaFactory$(AcsConfig config) {
        return new ACSConfigManagerLambda24(config);
    }

    private ACSConfigManagerLambda24(AcsConfig config) {
        this.config = config;
    }

    @Override
    public boolean test(Object o) throws Exception {
        return ACSConfigManager.isProviderKeyValid(config, (String) o);
    }
}
