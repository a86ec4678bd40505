/*
 * Contract for building user properties locally and publishing them with apply, or directly from
 * JSON.
 */
package com.obrinex.analytics;

import org.json.JSONObject;

public interface UserPropertiesApi {
    void set(String key, Object value);

    void setOnce(String key, Object value);

    void unset(String key);

    void add(String key, int value);

    void append(String key, Object value);

    void prepend(String key, Object value);

    void apply();

    void clearUserProperties();

    void setUserProperties(JSONObject properties);
}
