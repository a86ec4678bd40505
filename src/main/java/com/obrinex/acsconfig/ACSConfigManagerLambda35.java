/*
 * Adapts ACSConfigManager.notifyFailListener to an RxJava Consumer binding an error string and a
 * provider list; each ACSConfigManagerListener accepted is passed to that method after those two
 * values, one listener per call.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda35 implements Consumer {

    private final String error;
    private final List providers;

    public static Consumer lambdaFactory$(String error, List providers) {
        return new ACSConfigManagerLambda35(error, providers);
    }

    private ACSConfigManagerLambda35(String error, List providers) {
        this.error = error;
        this.providers = providers;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.notifyFailListener(this.error, this.providers, (ACSConfigManagerListener) o);
    }
}
