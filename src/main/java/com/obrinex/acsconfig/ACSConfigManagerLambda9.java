/*
 * Wraps ACSConfigManager.fetchConfigForProviders as an RxJava Function bound to a provider list;
 * each AcsConfig item is mapped through that method with the captured list passed first.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import java.util.List;

final class ACSConfigManagerLambda9 implements Function {

    private final List providers;

    public static Function lambdaFactory$(List providers) {
        return new ACSConfigManagerLambda9(providers);
    }

    private ACSConfigManagerLambda9(List providers) {
        this.providers = providers;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.fetchConfigForProviders(this.providers, (AcsConfig) o);
    }
}
