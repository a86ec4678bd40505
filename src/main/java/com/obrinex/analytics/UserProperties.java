/*
 * Keeps user properties in an insertion-ordered map guarded by the instance lock. The mutators
 * only edit the map, and nothing is sent until apply() publishes the whole map, not just the
 * changes, on Analytic.ANALYTIC_USER_PROPERTIES. setUserProperties skips the map and publishes the
 * JSON directly. clearUserProperties empties the map without publishing anything.
 */
package com.obrinex.analytics;

import com.obrinex.rxbase.Rx;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// User properties held until apply() publishes them to the analytics (Amplitude)
class UserProperties implements UserPropertiesApi {
    private static final String TAG = "eco-analytic-base-up";

    /**
     * Insertion order makes the published pairs follow the order in which keys were first set, and
     * setting a key again keeps its position.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    @Override
    public synchronized void set(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public synchronized void setOnce(String key, Object value) {
        // A key stored with a null value still counts as set, so setOnce leaves it alone.
        if (!properties.containsKey(key)) {
            properties.put(key, value);
        }
    }

    @Override
    public synchronized void unset(String key) {
        properties.remove(key);
    }

    @Override
    public synchronized void add(String key, int value) {
        // A Float stays a Float and an Integer is summed; any other old value, or none, is
        // replaced: level=2 plus 3 gives 5, and name="x" plus 3 gives 3.
        Object old = properties.get(key);
        if (old instanceof Float) {
            properties.put(key, (Float) old + value);
        } else {
            properties.put(key, (old instanceof Integer ? (Integer) old : 0) + value);
        }
    }

    @Override
    public synchronized void append(String key, Object value) {
        list(key).add(value);
    }

    @Override
    public synchronized void prepend(String key, Object value) {
        list(key).add(0, value);
    }

    /**
     * The list is built as a new copy, with a scalar wrapped: tags="a", then appending "b" gives
     * [a, b].
     */
    private List<Object> list(String key) {
        Object old = properties.get(key);
        List<Object> list = new ArrayList<>();
        if (old instanceof List) {
            list.addAll((List<?>) old);
        } else if (old != null) {
            list.add(old);
        }
        properties.put(key, list);
        return list;
    }

    @Override
    public synchronized void apply() {
        publish(properties);
    }

    @Override
    public synchronized void clearUserProperties() {
        properties.clear();
    }

    @Override
    public void setUserProperties(JSONObject json) {
        try {
            publish(DictionaryUtils.toMap(json));
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * The map is flattened into alternating keys and values: {a=1, b=2} becomes [a, 1, b, 2].
     */
    private static void publish(Map<String, Object> map) {
        List<Object> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            pairs.add(entry.getKey());
            pairs.add(entry.getValue());
        }
        Rx.publish(Analytic.ANALYTIC_USER_PROPERTIES, TAG, pairs.toArray());
    }
}
