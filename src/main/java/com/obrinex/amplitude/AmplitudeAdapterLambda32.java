/*
 * An RxJava Consumer that hands each Revenue item to AmplitudeAdapter.handleRevenue, together with
 * the AmplitudeClient captured at create.
 */
package com.obrinex.amplitude;

import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Revenue;

import io.reactivex.functions.Consumer;

final class AmplitudeAdapterLambda32 implements Consumer {
    private final AmplitudeClient client;

    private AmplitudeAdapterLambda32(AmplitudeClient amplitudeClient) {
        this.client = amplitudeClient;
    }

    /**
     * A non-Revenue item throws ClassCastException here, which RxJava treats as a failure of
     * accept.
     */
    public void accept(Object obj) throws Exception {
        AmplitudeAdapter.handleRevenue(this.client, (Revenue) obj);
    }

    public static Consumer create(AmplitudeClient amplitudeClient) {
        return new AmplitudeAdapterLambda32(amplitudeClient);
    }
}
