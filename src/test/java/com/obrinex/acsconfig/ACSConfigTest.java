/*
 * Drives ACSConfigManager against the stub server. After init and an activity start, a default
 * config appears. A fetch fills the waiting config without touching the current one, and applying
 * it moves the data across and notifies the listeners. Listener calls are recorded as strings by
 * RecordingListener and matched by text. A second case checks that the RequestProvider constructor
 * returns when the app config has no ACS section.
 */
package com.obrinex.acsconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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
public class ACSConfigTest {

    @Test
    public void fetchedConfigBecomesCurrentWhenApplied() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys());
            Robolectric.buildActivity(Activity.class).setup();
            RecordingListener listener = new RecordingListener();
            ACSConfigManager.addListener(listener);
            List<String> heard = listener.heard;
            // The default config, whose game_balance version is "0", must be loaded before the
            // fetch so that current and waiting can be told apart below.
            StubServer.await("the default config", 20, () -> ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance") != null);

            ACSProvider balance = new ACSProvider("game_balance", new JSONObject().put("meta", new JSONObject().put("level", 1)));
            ACSConfigManager.fetchConfigForProviders(new ArrayList<>(Arrays.asList(balance)));
            StubServer.await("didFetch", 20, () -> heard.contains("fetch [game_balance]"));
            // The fetched version "3" sits only in the waiting config; the current config keeps
            // the default "0" until the apply.
            assertEquals("3", ACSConfigManager.waitingConfig().getConfigForProvidersKeys("game_balance").getVersion());
            assertEquals("0", ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance").getVersion());

            // apply returns the keys of the providers it moved, here only game_balance. Listeners
            // then hear "update [game_balance]".
            assertEquals(Arrays.asList("game_balance"), ACSConfigManager.applyWaitingConfigForProviders(Arrays.asList(balance)));
            StubServer.await("didUpdate", 20, () -> heard.contains("update [game_balance]"));
            AcsConfig current = ACSConfigManager.currentConfig();
            assertEquals("3", current.getConfigForProvidersKeys("game_balance").getVersion());
            // The 250 coins come from the stub server's answer for game_balance, so this shows the
            // applied config's data and not only its version.
            assertEquals(250, current.getConfigForProvidersKeys("game_balance").getConfig().getInt("coins"));

            // a provider without data; the request asks for it alone, and its error entry is neither saved nor delivered
            ACSProvider mystery = new ACSProvider("mystery");
            ACSConfigManager.fetchConfigForProviders(new ArrayList<>(Arrays.asList(mystery)));
            // The failure carries the stub's 404 text. A didFetch with an empty provider list
            // follows it.
            StubServer.await("didFail", 20, () -> heard.contains("fail [mystery] 404: unknown provider mystery"));
            StubServer.await("didFetch without it", 20, () -> heard.contains("fetch []"));
            assertNull(ACSConfigManager.waitingConfig().getConfigForProvidersKeys("mystery"));
            // game_balance is expected to be gone from the waiting config too, after being applied
            // above.
            assertNull(ACSConfigManager.waitingConfig().getConfigForProvidersKeys("game_balance"));
        }
    }

    @Test
    public void appConfigWithoutAcsSectionIsNotRetried() throws Exception {
        JSONObject appConfig = new JSONObject().put("build_params", new JSONObject().put("inner_id", "eco_test").put("build_type", "test"));
        // Runs on a daemon thread with a 10 s join. A constructor that keeps retrying then fails
        // the assertion instead of hanging the suite, and the daemon flag lets the JVM exit even
        // in that case.
        Thread construction = new Thread(() -> new RequestProvider(appConfig, "uid"));
        construction.setDaemon(true);
        construction.start();
        construction.join(10000);
        assertFalse(construction.isAlive());
    }
}
