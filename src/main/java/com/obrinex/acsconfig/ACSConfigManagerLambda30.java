/*
 * Wraps ACSConfigManager.notifyFetchListeners as an RxJava Function binding a provider list and an
 * AcsConfig; each Set item is mapped through that method with the list and config passed first, in
 * that order.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Set;

final class ACSConfigManagerLambda30 implements Function {

    private final List providers;
    private final AcsConfig config;

    public static Function lambdaFactory$(List providers, AcsConfig config) {
        return new ACSConfigManagerLambda30(providers, config);
    }

    private ACSConfigManagerLambda30(List providers, AcsConfig config) {
        this.providers = providers;
        this.config = config;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.notifyFetchListeners(this.providers, this.config, (Set) o);
    }
}
