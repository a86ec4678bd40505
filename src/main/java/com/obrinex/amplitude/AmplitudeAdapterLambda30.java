/*
 * Adapts AmplitudeAdapter.handleJson to an RxJava Consumer bound to one AmplitudeClient, so a
 * stream of JSONObject items can be handed to subscribe. Any other item type fails the cast with
 * ClassCastException.
 */
package com.obrinex.amplitude;

import com.amplitude.api.AmplitudeClient;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class AmplitudeAdapterLambda30 implements Consumer {
    private final AmplitudeClient client;

    private AmplitudeAdapterLambda30(AmplitudeClient amplitudeClient) {
        this.client = amplitudeClient;
    }

    public void accept(Object obj) throws Exception {
        AmplitudeAdapter.handleJson(this.client, (JSONObject) obj);
    }

    public static Consumer create(AmplitudeClient amplitudeClient) {
        return new AmplitudeAdapterLambda30(amplitudeClient);
    }
}
