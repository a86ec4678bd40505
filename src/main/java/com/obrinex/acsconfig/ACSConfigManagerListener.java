/*
 * Callbacks for config results: a failure carries an error and its providers, an update carries
 * provider keys, and a fetch carries providers.
 */
package com.obrinex.acsconfig;

import java.util.List;

public interface ACSConfigManagerListener {

    public void didFailToFetchConfigWithErrorForProviders(String error, List<ACSProvider> providers);

    public void didUpdateConfigForProviders(AcsConfig acsConfig, List<String> providersKeys);

    public void didFetchConfigForProviders(AcsConfig acsConfig, List<ACSProvider> providers);

}
