/*
 * Adapts ACSConfigManager.notifyListenerWithProviders to an RxJava Consumer bound to one provider
 * list; every ACSConfigManagerListener accepted is passed to that method together with the list.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda33 implements Consumer {

    private final List providers;

    public static Consumer lambdaFactory$(List providers) {
        return new ACSConfigManagerLambda33(providers);
    }

    private ACSConfigManagerLambda33(List providers) {
        this.providers = providers;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.notifyListenerWithProviders(this.providers, (ACSConfigManagerListener) o);
    }
}
