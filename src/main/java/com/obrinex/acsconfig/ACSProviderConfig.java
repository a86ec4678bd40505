/*
 * Copies every top-level entry of a JSON object into a map, then reads values back by key, with
 * typed getters for version and config.
 */
package com.obrinex.acsconfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ACSProviderConfig {

    Map<String, Object> contentDictionary = new HashMap<>();

    ACSProviderConfig(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // opt hands back the raw value, so nested objects stay JSONObject and a JSON null is
            // kept as JSONObject.NULL.
            contentDictionary.put(key, jsonObject.opt(key));
        }
    }

    public Object getContentValue(String key) {
        return contentDictionary.containsKey(key) ? contentDictionary.get(key) : null;
    }

    public String getVersion() {
        // A version stored as a non-String, such as a number, makes this cast throw
        // ClassCastException.
        return (String) getContentValue("version");
    }

    public JSONObject getConfig() {
        return (JSONObject) getContentValue("config");
    }

}
