/*
 * Wraps ACSConfigManager.notifyFailListeners as an RxJava Function that binds an error string and
 * a provider list, then maps each Set item through that method, passing both captured values ahead
 * of the set.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Set;

final class ACSConfigManagerLambda29 implements Function {

    private final String error;
    private final List providers;

    public static Function lambdaFactory$(String error, List providers) {
        return new ACSConfigManagerLambda29(error, providers);
    }

    private ACSConfigManagerLambda29(String error, List providers) {
        this.error = error;
        this.providers = providers;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.notifyFailListeners(this.error, this.providers, (Set) o);
    }
}
