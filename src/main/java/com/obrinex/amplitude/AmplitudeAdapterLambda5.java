/*
 * Holds the Map passed to create and, for every Revenue emitted, calls
 * AmplitudeAdapter.parseRevenueField25 with that Map and the item. A new instance is made per Map.
 */
package com.obrinex.amplitude;

import com.amplitude.api.Revenue;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class AmplitudeAdapterLambda5 implements Consumer {
    private final Map data;

    private AmplitudeAdapterLambda5(Map map) {
        this.data = map;
    }

    public void accept(Object obj) throws Exception {
        AmplitudeAdapter.parseRevenueField25(this.data, (Revenue) obj);
    }

    public static Consumer create(Map map) {
        return new AmplitudeAdapterLambda5(map);
    }
}
