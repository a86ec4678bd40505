/*
 * Holds a provider key and optional JSON data, and uses the key alone as its string form.
 */
package com.obrinex.acsconfig;

import org.json.JSONObject;

public class ACSProvider {

    public String getKeyProvider() {
        return this.keyProvider;
    }

    public JSONObject getDataProvider() {
        // Returns null both when no data was given and when the JSON object has no entries, so
        // callers need to test only for null.
        return this.dataProvider != null && this.dataProvider.length() > 0 ? this.dataProvider : null;
    }

    private String keyProvider;
    private JSONObject dataProvider;

    public ACSProvider(String keyProvider) {
        this.keyProvider = keyProvider;
    }

    public ACSProvider(String key, JSONObject data) {
        this.keyProvider = key;
        this.dataProvider = data;
    }

    @Override
    public String toString() {
        return this.keyProvider;
    }
}
