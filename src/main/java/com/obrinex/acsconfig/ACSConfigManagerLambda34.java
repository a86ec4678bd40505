/*
 * Adapts ACSConfigManager.notifyFetchListener to an RxJava Consumer binding an AcsConfig and a
 * provider list; each ACSConfigManagerListener accepted is passed to that method after those two
 * values, so one listener is handled per item.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda34 implements Consumer {

    private final AcsConfig config;
    private final List providers;

    public static Consumer lambdaFactory$(AcsConfig config, List providers) {
        return new ACSConfigManagerLambda34(config, providers);
    }

    private ACSConfigManagerLambda34(AcsConfig config, List providers) {
        this.config = config;
        this.providers = providers;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.notifyFetchListener(this.config, this.providers, (ACSConfigManagerListener) o);
    }
}
