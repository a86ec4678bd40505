/*
 * Records each ACSConfigManager callback as a string, in arrival order, so tests can match the
 * list with contains or equals. Provider lists are printed with List.toString; the tests expect
 * each ACSProvider to print as its key, as in "fetch [game_balance]".
 */
package com.obrinex.acsconfig;

import java.util.ArrayList;
import java.util.List;

/** Keeps what ACSConfigManager tells its listeners: "fetch [providers]", "update [providers]", "fail [providers] error". */
public class RecordingListener implements ACSConfigManagerListener {
    /**
     * Public so that tests read it directly from their polling conditions.
     */
    public final List<String> heard = new ArrayList<>();

    @Override
    public void didFailToFetchConfigWithErrorForProviders(String error, List<ACSProvider> providers) {
        heard.add("fail " + providers + " " + error);
    }

    @Override
    public void didUpdateConfigForProviders(AcsConfig config, List<String> providers) {
        heard.add("update " + providers);
    }

    @Override
    public void didFetchConfigForProviders(AcsConfig config, List<ACSProvider> providers) {
        heard.add("fetch " + providers);
    }
}
