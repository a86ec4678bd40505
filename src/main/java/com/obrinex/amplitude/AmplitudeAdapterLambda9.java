/*
 * Binds one AmplitudeClient into an RxJava Consumer that casts each emitted item to Boolean and
 * passes it, with that client, to AmplitudeAdapter.handleBoolean. Each create call makes a new
 * instance holding its own client.
 */
package com.obrinex.amplitude;

import com.amplitude.api.AmplitudeClient;

import io.reactivex.functions.Consumer;

final class AmplitudeAdapterLambda9 implements Consumer {
    private final AmplitudeClient client;

    private AmplitudeAdapterLambda9(AmplitudeClient amplitudeClient) {
        this.client = amplitudeClient;
    }

    public void accept(Object obj) throws Exception {
        AmplitudeAdapter.handleBoolean(this.client, (Boolean) obj);
    }

    public static Consumer create(AmplitudeClient amplitudeClient) {
        return new AmplitudeAdapterLambda9(amplitudeClient);
    }
}
