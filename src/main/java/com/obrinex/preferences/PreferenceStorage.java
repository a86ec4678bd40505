/*
 * Wraps Android SharedPreferences in static helpers that open a named preference file on each call
 * and then read or write one typed value, write a map of values, or clear entries. Readers catch
 * any exception and return the caller's default, so a missing file, a missing key and a value
 * stored under another type all look like the default. Writers save through apply, which updates
 * the in-memory copy at once and writes to disk in the background; apart from putMap, they let
 * exceptions through. The shorter overloads fill in MODE_PRIVATE and a false, zero or empty
 * default.
 */
package com.obrinex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceStorage {

    public static String DEFAULT_ENVIRONMENT = "default_environment";
    public static String CROSSPROMO_FS_ENVIRONMENT = "crosspromo_fs_environment";

    static List<PreferenceStorageListener> sharedPreferencesListeners = new ArrayList<>();
    /**
     * Maps each caller's listener to the wrapper registered with SharedPreferences, which
     * removeListener needs in order to unregister; because SharedPreferences holds listeners
     * weakly, this strong reference keeps the wrapper from being collected.
     */
    static Map<PreferenceStorageListener, SharedPreferences.OnSharedPreferenceChangeListener> preferenceChangeListeners = new HashMap<>();

    /**
     * Registers a wrapper that passes only the changed key on to the listener; the wrapper is
     * keyed by the listener, so removeListener must get the same listener instance and the same
     * file name to undo it.
     */
    public static void addListener(Context context, String name, PreferenceStorageListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                listener.onPreferenceChange(key);
            }
        };

        preferenceChangeListeners.put(listener, prefsListener);

        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        sharedPreferencesListeners.add(listener);
    }

    public static void removeListener(Context context, String name, PreferenceStorageListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.OnSharedPreferenceChangeListener prefsListener = preferenceChangeListeners.remove(listener);
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        sharedPreferencesListeners.remove(listener);
    }


    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        return getBoolean(context, name, key, def, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, int mode) {
        return getBoolean(context, name, key, false, mode);
    }

    /**
     * Any exception is swallowed and def is returned, including the ClassCastException
     * SharedPreferences throws when the key holds another type; for example, a key written by
     * putInt and read here yields def.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean def, int mode) {
        try {
            return context.getSharedPreferences(name, mode).getBoolean(key, def);
        } catch (Exception e) {
        }

        return def;
    }

    /**
     * Reports whether the key is present, whatever type it was stored as; also returns false if
     * opening the file fails.
     */
    public static boolean has(Context context, String name, String key, int mode) {
        try {
            return context.getSharedPreferences(name, mode).contains(key);
        } catch (Exception e) {
        }

        return false;
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        putBoolean(context, name, key, value, Context.MODE_PRIVATE);
    }

    /**
     * Unlike the readers, has no try/catch, so a failure to open the file reaches the caller.
     */
    public static void putBoolean(Context context, String name, String key, boolean value, int mode) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }



    public static int getInt(Context context, String name, String key) {
        return getInt(context, name, key, 0, Context.MODE_PRIVATE);
    }

    /**
     * Unlike the matching getLong overload, the fourth int argument here is the default value, not
     * the mode.
     */
    public static int getInt(Context context, String name, String key, int def) {
        return getInt(context, name, key, def, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String name, String key, int def, int mode) {
        try {
            return context.getSharedPreferences(name, mode).getInt(key, def);
        } catch (Exception e) {
        }

        return def;
    }

    public static void putInt(Context context, String name, String key, int value) {
        putInt(context, name, key, value, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String name, String key, int value, int mode) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putInt(key, value);
        edit.apply();
    }


    public static long getLong(Context context, String name, String key) {
        return getLong(context, name, key, 0, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String name, String key, long def) {
        return getLong(context, name, key, def, Context.MODE_PRIVATE);
    }

    /**
     * Overload pitfall: getLong(ctx, name, key, 5) binds to this int-mode overload rather than the
     * long-default one, because an exact int match beats widening; pass 5L to set a default.
     */
    public static long getLong(Context context, String name, String key, int mode) {
        return getLong(context, name, key, 0, mode);
    }

    public static long getLong(Context context, String name, String key, long def, int mode) {
        try {
            return context.getSharedPreferences(name, mode).getLong(key, def);
        } catch (Exception e) {
        }

        return def;
    }

    public static void putLong(Context context, String name, String key, long value) {
        putLong(context, name, key, value, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String name, String key, long value, int mode) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putLong(key, value);
        edit.apply();
    }


    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, "", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String def) {
        return getString(context, name, key, def, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, int mode) {
        return getString(context, name, key, "", mode);
    }

    /**
     * Returns null when def is null and the key is absent.
     */
    public static String getString(Context context, String name, String key, String def, int mode) {
        try {
            return context.getSharedPreferences(name, mode).getString(key, def);
        } catch (Exception e) {
        }

        return def;
    }

    public static void putString(Context context, String name, String key, String value) {
        putString(context, name, key, value, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String name, String key, String value, int mode) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void putMap(Context context, String name, Map<String, Object> map) {
        putMap(context, name, map, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to an empty map if opening the file fails; otherwise returns the map from getAll,
     * with each value in the type it was stored as.
     */
    public static Map<String, ?> getAllMap(Context context, String name) {
        Map<String, ?> map = new HashMap<>();
        try {
            map = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * An empty map throws inside the try and is swallowed like any other failure, so nothing is
     * written; all entries go through one editor and one apply, so they are saved together.
     */
    public static void putMap(Context context, String name, Map<String, Object> map, int mode) {
        try {
            if (map.size() == 0) {
                throw new IllegalArgumentException("Empty Map!");
            }

            SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
            for (String key : map.keySet()) {
                // Only Boolean, Integer, Long and String values are stored; a null value or any
                // other type, such as Float, is skipped without notice. Integer and Long stay
                // separate: an Integer 5 goes through putInt and must be read back with getInt,
                // while a Long 5L goes through putLong.
                Object value = map.get(key);

                if (value instanceof Boolean) {
                    edit.putBoolean(key, (Boolean) value);
                    continue;
                }

                if (value instanceof Integer) {
                    edit.putInt(key, (Integer) value);
                    continue;
                }

                if (value instanceof Long) {
                    edit.putLong(key, (Long) value);
                    continue;
                }

                if (value instanceof String) {
                    edit.putString(key, (String) value);
                }
            }

            edit.apply();
        } catch (Exception e) {
        }
    }

    public static void clear(Context context, String name) {
        clear(context, name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the named file, not only the keys written through this class.
     */
    public static void clear(Context context, String name, int mode) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.clear();
        edit.apply();
    }

    public static void removeKey(Context context, String name, String key) {
        removeKey(context, name, key, Context.MODE_PRIVATE);
    }

    public static void removeKey(Context context, String name, String key, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(name, mode);

        // Skips creating an editor and calling apply when the key is already absent.
        if (preferences.contains(key)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            edit.apply();
        }
    }
}
