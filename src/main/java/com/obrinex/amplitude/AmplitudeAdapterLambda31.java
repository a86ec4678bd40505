/*
 * A stateless RxJava Function that maps each Map item through AmplitudeAdapter.toRevenue. It
 * captures nothing, so create returns one shared instance.
 */
package com.obrinex.amplitude;

import io.reactivex.functions.Function;

import java.util.Map;

final class AmplitudeAdapterLambda31 implements Function {
    private static final AmplitudeAdapterLambda31 instance = new AmplitudeAdapterLambda31();

    private AmplitudeAdapterLambda31() {
    }

    public Object apply(Object obj) throws Exception {
        return AmplitudeAdapter.toRevenue((Map) obj);
    }

    public static Function create() {
        return instance;
    }
}
