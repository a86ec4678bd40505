/*
 * Callback that receives the key of a changed preference, as wired up by
 * PreferenceStorage.addListener.
 */
package com.obrinex.preferences;

public interface PreferenceStorageListener {
    void onPreferenceChange(String key);
}
