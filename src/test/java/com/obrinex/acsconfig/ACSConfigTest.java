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
public class ACSConfigTest {

    @Test
    public void fetchedConfigBecomesCurrentWhenApplied() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys());
            Robolectric.buildActivity(Activity.class).setup();
            RecordingListener listener = new RecordingListener();
            ACSConfigManager.addListener(listener);
            List<String> heard = listener.heard;
            StubServer.await("the default config", 20, () -> ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance") != null);

            ACSProvider balance = new ACSProvider("game_balance", new JSONObject().put("meta", new JSONObject().put("level", 1)));
            ACSConfigManager.fetchConfigForProviders(new ArrayList<>(Arrays.asList(balance)));
            StubServer.await("didFetch", 20, () -> heard.contains("fetch [game_balance]"));
            assertEquals("3", ACSConfigManager.waitingConfig().getConfigForProvidersKeys("game_balance").getVersion());
            assertEquals("0", ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance").getVersion());

            assertEquals(Arrays.asList("game_balance"), ACSConfigManager.applyWaitingConfigForProviders(Arrays.asList(balance)));
            StubServer.await("didUpdate", 20, () -> heard.contains("update [game_balance]"));
            AcsConfig current = ACSConfigManager.currentConfig();
            assertEquals("3", current.getConfigForProvidersKeys("game_balance").getVersion());
            assertEquals(250, current.getConfigForProvidersKeys("game_balance").getConfig().getInt("coins"));

            ACSProvider mystery = new ACSProvider("mystery", new JSONObject().put("meta", new JSONObject()));
            ACSConfigManager.fetchConfigForProviders(new ArrayList<>(Arrays.asList(mystery)));
            StubServer.await("didFail", 20, () -> heard.contains("fail [mystery] 404: unknown provider mystery"));
        }
    }
}
