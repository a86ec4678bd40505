/*
 * Sends game events, a revenue, a handled error and a crash through UnityAnalytic and Wrapper. It
 * then checks that Amplitude logged them and that the BeMetrics event storage holds them with the
 * expected properties. stored() reads every stored block and keys the events by name, so a later
 * event with the same name replaces an earlier one. property() looks up a name in an event's
 * event_properties list. The device manufacturer and a host crash handler are set before init.
 */
package com.obrinex.bemetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.rxbase.Wrapper;
import com.obrinex.unityanalytic.UnityAnalytic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void gameEventsReachAmplitudeAndTheBeMetricsStore() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            // an Amazon device on a mobile network (Robolectric's default), with no advertising id set;
            // and the host's own crash handler, to which the SDK hands a crash on
            ShadowBuild.setManufacturer("Amazon");
            // An empty handler stands for the host's own. A crash passed to the default handler
            // later is expected to reach the SDK, which records app_crash_sys.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
            Framework.init(StubServer.keys("gdpr_support", "custom"));
            Robolectric.buildActivity(Activity.class).setup();
            StubServer.await("the BeMetrics session", 20, () -> stored().containsKey("app_start_sys"));

            HashMap<String, Object> custom = new HashMap<>();
            custom.put("ab_group", "B");
            UnityAnalytic.setCustomData(custom);
            UnityAnalytic.logEvent("tutorial_start");
            HashMap<String, Object> data = new HashMap<>();
            data.put("level", 3);
            UnityAnalytic.logEventWithData("level_complete", data);
            // The caller's map must stay unchanged: ab_group from the custom data appears only in
            // the stored event.
            assertFalse(data.containsKey("ab_group"));
            UnityAnalytic.logRevenue("coins_pack", 0.99f, 1);
            Wrapper.ecoErrorSend("game", new IllegalStateException("boom"));
            // Calling the current default handler directly simulates a crash without ending the
            // test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

            for (String event : new String[] {"tutorial_start", "level_complete", "revenue_amount"}) {
                // Amplitude is checked only through its log lines, one exact message per event.
                // The revenue is logged under the name revenue_amount.
                StubServer.await("Amplitude to log " + event, 20, () -> ShadowLog.getLogs().stream()
                        .anyMatch(log -> log.msg.equals("Logged event to Amplitude: " + event)));
            }
            StubServer.await("the events in the BeMetrics store", 20, () -> stored().containsKey("eco_error_tech") && stored().containsKey("app_crash_sys"));
            Map<String, JSONObject> stored = stored();
            assertEquals("3", property(stored.get("level_complete"), "level"));
            assertEquals("B", property(stored.get("level_complete"), "ab_group"));
            assertEquals("eco_test", stored.get("tutorial_start").getString("inner_id"));
            assertEquals("game", property(stored.get("eco_error_tech"), "module"));
            assertEquals("boom", property(stored.get("eco_error_tech"), "message"));
            assertFalse(stored.get("app_crash_sys").getBoolean("custom"));
            // The connection type and advertising id are expected to follow the device set up at
            // the start of the test.
            assertEquals("wwan", stored.get("tutorial_start").getString("connection_type"));
            assertEquals("00000000-0000-0000-0000-000000000000", stored.get("tutorial_start").getString("device_idfa"));
        }
    }

    private static Map<String, JSONObject> stored() throws Exception {
        Map<String, JSONObject> events = new HashMap<>();
        // eventsStorage stays null until BeMetrics sets it up, and the read is skipped when there
        // are no block ids. Either case gives an empty map.
        if (BeMetrics.eventsStorage != null && !BeMetrics.eventsStorage.readBlocksIds().isEmpty()) {
            for (String event : BeMetrics.eventsStorage.read(BeMetrics.eventsStorage.readBlocksIds())) {
                JSONObject json = new JSONObject(event);
                events.put(json.getString("event_name"), json);
            }
        }
        return events;
    }

    private static String property(JSONObject event, String name) throws Exception {
        // Values are read with getString, so the integer level 3 comes back as "3". A missing name
        // returns null.
        JSONArray properties = event.getJSONArray("event_properties");
        for (int i = 0; i < properties.length(); i++) {
            if (properties.getJSONObject(i).getString("name").equals(name)) {
                return properties.getJSONObject(i).getString("value");
            }
        }
        return null;
    }
}
