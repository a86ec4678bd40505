/*
 * Adapts ACSConfigManager.notifyUpdateListener to an RxJava Consumer that binds an AcsConfig and
 * provider keys, then hands each ACSConfigManagerListener it accepts to that method with both
 * values, one listener per call.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda32 implements Consumer {

    private final AcsConfig config;
    private final List providerKeys;

    public static Consumer lambdaFactory$(AcsConfig config, List providerKeys) {
        return new ACSConfigManagerLambda32(config, providerKeys);
    }

    private ACSConfigManagerLambda32(AcsConfig config, List providerKeys) {
        this.config = config;
        this.providerKeys = providerKeys;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.notifyUpdateListener(this.config, this.providerKeys, (ACSConfigManagerListener) o);
    }
}
