/*
 * Wraps ACSConfigManager.matchProviderConfig as an RxJava Function binding an AcsConfig and a
 * provider key; each ACSProvider item is mapped through that method, receiving config, key and
 * provider in that order.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

final class ACSConfigManagerLambda37 implements Function {

    private final AcsConfig config;
    private final String key;

    public static Function lambdaFactory$(AcsConfig config, String key) {
        return new ACSConfigManagerLambda37(config, key);
    }

    private ACSConfigManagerLambda37(AcsConfig config, String key) {
        this.config = config;
        this.key = key;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.matchProviderConfig(this.config, this.key, (ACSProvider) o);
    }
}
