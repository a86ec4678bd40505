/*
 * Wraps ACSConfigManager.validateAcsConfigForPair as an RxJava Function bound to one AcsConfig;
 * each Pair item is mapped to whatever that method returns, with the config passed first.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Function;

final class ACSConfigManagerLambda26 implements Function {

    private final AcsConfig config;

    public static Function lambdaFactory$(AcsConfig config) {
        return new ACSConfigManagerLambda26(config);
    }

    private ACSConfigManagerLambda26(AcsConfig config) {
        this.config = config;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.validateAcsConfigForPair(this.config, (Pair) o);
    }
}
