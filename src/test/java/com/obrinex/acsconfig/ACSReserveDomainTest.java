/*
 * Checks that ACS falls back to the reserve domain. Only the server on 18092 runs, so requests to
 * the main domain on 18091 find nothing listening. The fetch must still bring version 3. It must
 * also produce exactly one listener message, with no failure reported for the main domain.
 */
package com.obrinex.acsconfig;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACSReserveDomainTest {

    @Test
    public void reserveDomainAnswersWhenTheMainDomainIsDown() throws Exception {
        // src/test/assets/app_config.json names port 18091 as main_acs_domain and 18092 as reserve_acs_domain
        try (StubServer reserve = StubServer.start(18092)) {
            Framework.init(StubServer.keys());
            Robolectric.buildActivity(Activity.class).setup();
            RecordingListener listener = new RecordingListener();
            ACSConfigManager.addListener(listener);
            List<String> heard = listener.heard;
            // The default config must also load while the main domain is down.
            StubServer.await("the default config", 20, () -> ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance") != null);

            ACSProvider balance = new ACSProvider("game_balance", new JSONObject().put("meta", new JSONObject()));
            ACSConfigManager.fetchConfigForProviders(new ArrayList<>(Arrays.asList(balance)));
            // The test waits for any message and then compares the whole list. A failure reported
            // for the main domain therefore makes the test fail instead of going unnoticed.
            StubServer.await("the reserve domain's answer", 20, () -> !heard.isEmpty());
            assertEquals(Arrays.asList("fetch [game_balance]"), heard);
            assertEquals("3", ACSConfigManager.waitingConfig().getConfigForProvidersKeys("game_balance").getVersion());
        }
    }
}
