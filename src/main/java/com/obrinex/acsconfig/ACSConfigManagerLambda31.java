/*
 * Wraps ACSConfigManager.notifyUpdateListeners as an RxJava Function binding an AcsConfig and a
 * list of provider keys; each Set item is mapped through that method, which receives the config,
 * the keys and then the set.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Set;

final class ACSConfigManagerLambda31 implements Function {

    private final AcsConfig config;
    private final List providerKeys;

    public static Function lambdaFactory$(AcsConfig config, List providerKeys) {
        return new ACSConfigManagerLambda31(config, providerKeys);
    }

    private ACSConfigManagerLambda31(AcsConfig config, List providerKeys) {
        this.config = config;
        this.providerKeys = providerKeys;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.notifyUpdateListeners(this.config, this.providerKeys, (Set) o);
    }
}
