/*
 * Checks that Framework.init publishes the app JSON, and that setting up an activity brings each
 * module up. BeMetrics reads its inner id and domain from the keys and config group 7 from
 * app_config.json. ACS loads default version "0", the GDPR policy screen is started, and Amplitude
 * logs app_start_sys.
 */
package com.obrinex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrinex.StubServer;
import com.obrinex.acsconfig.ACSConfigManager;
import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.rxbase.Wrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initStartsEveryModuleWhichSeesTheKeysAndAppConfig() throws Exception {
        List<Object> published = new ArrayList<>();
        // The subscription is made before init. published.get(0) is read without waiting, so init
        // must publish app_json on the calling thread.
        Wrapper.events.filter(event -> "app_json".equals(event.get("id"))).subscribe(event -> published.add(event.get("value")));

        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys());
            assertEquals("eco_test", ((JSONObject) published.get(0)).getString("inner_id"));

            Robolectric.buildActivity(Activity.class).setup();
            StubServer.await("BeMetrics to read the keys and app_config.json", 20,
                    () -> "eco_test".equals(BeMetrics.getInnerId()) && BeMetrics.getConfigGroupId() == 7);
            // The main domain is main_analytics_domain from the keys.
            assertEquals("http://127.0.0.1:18091/analytics", BeMetrics.getMainDomain());
            StubServer.await("the ACS default config", 20,
                    () -> ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance") != null);
            assertEquals("0", ACSConfigManager.currentConfig().getConfigForProvidersKeys("game_balance").getVersion());

            // The one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
            // removes the intent from the queue, so it must be kept on the first non-null poll.
            Intent[] policy = new Intent[1];
            StubServer.await("the GDPR policy screen", 20,
                    () -> (policy[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(GDPRBaseActivity.class.getName(), policy[0].getComponent().getClassName());
            // startsWith is used because the logged line may go on after the event name.
            StubServer.await("Amplitude to log the app start", 20, () -> ShadowLog.getLogs().stream()
                    .anyMatch(log -> log.msg.startsWith("Logged event to Amplitude: app_start_sys")));
        }
    }
}
