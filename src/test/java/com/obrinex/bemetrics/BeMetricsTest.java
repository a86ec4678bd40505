/*
 * Checks that BeMetrics holds events back until the base policy is accepted. With gdpr_support set
 * to custom, an event logged once the policy is ready does not reach the collector within 16 s.
 * After acceptBasePolicy, both that event and app_start_sys arrive.
 */
package com.obrinex.bemetrics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.unityanalytic.UnityAnalytic;
import com.obrinex.unitygdpr.UnityGDPR;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeMetricsTest {

    @Test
    public void loggedEventReachesTheCollectorOnceThePolicyIsAccepted() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys("gdpr_support", "custom"));
            Robolectric.buildActivity(Activity.class).setup();
            StubServer.await("the policy", 20, UnityGDPR::isPolicyReady);
            HashMap<String, Object> data = new HashMap<>();
            data.put("level", 3);
            UnityAnalytic.logEventWithData("level_complete", data);

            // A fixed wait is used because the absence of an event cannot be polled for. The main
            // looper is not idled during the sleep.
            Thread.sleep(16000);
            assertTrue(server.collectedEventNames().isEmpty());

            UnityGDPR.acceptBasePolicy();
            // The 40 s limit gives the delayed send room to arrive once consent is given.
            StubServer.await("the collector to receive level_complete", 40,
                    () -> server.collectedEventNames().contains("level_complete"));
            assertTrue(server.collectedEventNames().contains("app_start_sys"));
        }
    }
}
