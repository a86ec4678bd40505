/*
 * Keeps one ACSProviderConfig per provider key and decides on insert whether to replace the stored
 * one. addAcsProvider tags entries lacking a version as errors and keeps the old entry when the
 * version is unchanged; joinAcsConfig copies another instance's entries over unconditionally.
 */
package com.obrinex.acsconfig;

import com.obrinex.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcsConfig {
    private static final String TAG = "eco-acs-config";
    private Map<String, ACSProviderConfig> acsProvidersConfigs = new HashMap<>();

    boolean addAcsProvider(String key, ACSProviderConfig config) {
        Logger.d(TAG, "checking version");

        // The smartads key skips both checks and is always stored as given.
        if(!key.equals("smartads")) {
            ACSProviderConfig currentAcsProvidersConfig = this.acsProvidersConfigs.get(key);

            // A config with neither version nor error is tagged in place with error 1 and a
            // message, and is then still stored.
            if (!config.contentDictionary.containsKey("version") && !config.contentDictionary.containsKey("error")) {
                config.contentDictionary.put("error", 1);
                config.contentDictionary.put("message", "Invalid configuration");
            }

            // An unchanged non-null version keeps the stored object: stored "2" and incoming "2"
            // leaves the map as it is, while "3" replaces it. The method returns true either way.
            if (currentAcsProvidersConfig != null && config.contentDictionary.get("version") != null && config.contentDictionary.get("version").equals(currentAcsProvidersConfig.contentDictionary.get("version"))) {
                return true;
            }
        }

        this.acsProvidersConfigs.put(key, config);
        return true;
    }

    boolean joinAcsConfig(AcsConfig acsConfig) {
        for(String key : acsConfig.getProvidersKeys()) {
            // Overwrites matching keys without version checks or error tagging.
            this.acsProvidersConfigs.put(key, acsConfig.getConfigForProvidersKeys(key));
        }

        return true;
    }

    void removeAcsProvider(String key) {
        this.acsProvidersConfigs.remove(key);
    }

    List<String> getProvidersKeys() {
        List<String> list = new ArrayList<>();
        // Builds a new list, so callers can change it without touching the map.
        list.addAll(this.acsProvidersConfigs.keySet());
        return list;
    }

    public ACSProviderConfig getConfigForProvidersKeys(String key) {
        return this.acsProvidersConfigs.containsKey(key) ? this.acsProvidersConfigs.get(key) : null;
    }
}
