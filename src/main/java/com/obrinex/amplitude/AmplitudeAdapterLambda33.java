/*
 * A stateless error Consumer that forwards each Throwable to AmplitudeAdapter.handleError. create
 * returns one shared instance, which can serve as the onError argument of subscribe.
 */
package com.obrinex.amplitude;

import io.reactivex.functions.Consumer;

final class AmplitudeAdapterLambda33 implements Consumer {
    private static final AmplitudeAdapterLambda33 instance = new AmplitudeAdapterLambda33();

    private AmplitudeAdapterLambda33() {
    }

    public void accept(Object obj) throws Exception {
        AmplitudeAdapter.handleError((Throwable) obj);
    }

    public static Consumer create() {
        return instance;
    }
}
