/*
 * Checks how the activity lifecycle maps to app events. app_start is published once for the first
 * activity, app_hide after the activities are stopped and a UI-hidden trim arrives, and
 * app_visible on resume. The onBackground stream receives the hidden activity. The test also
 * checks the statuses written to data_preference: the ad status from Rx.publish, and the policy
 * status after acceptance.
 */
package com.obrinex.rxbase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.unitygdpr.UnityGDPR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void appEventsFollowTheLifecycleAndStatusesAreKept() throws Exception {
        List<Object> appEvents = new ArrayList<>();
        Wrapper.events.filter(event -> "analytic_app_event".equals(event.get("id"))).subscribe(event -> appEvents.add(event.get("event_name")));
        List<Activity> hidden = new ArrayList<>();
        ComponentCallback.onBackground.subscribe(hidden::add);
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys("gdpr_support", "custom"));
            // a splash screen that hands on to the game and is gone before the app is hidden
            ActivityController<Activity> splash = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
            // Destroying the splash after the game has started must not publish app_hide, so only
            // app_start is seen so far.
            splash.pause().stop().destroy();
            assertEquals(Arrays.asList("app_start"), appEvents);

            game.pause().stop();
            // The events are asserted right after each call, so they must be published on the
            // calling thread.
            app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            assertEquals(Arrays.asList("app_start", "app_hide"), appEvents);
            // onBackground carries the game activity that was stopped, not the splash that was
            // destroyed earlier.
            assertEquals(Arrays.asList(game.get()), hidden);
            game.restart().resume();
            assertEquals(Arrays.asList("app_start", "app_hide", "app_visible"), appEvents);

            // The published value "nothing" is expected to be stored under ad_status.
            Rx.publish("ad_status_changed", "ads", "nothing");
            StubServer.await("the ad status to be kept", 20,
                    () -> "nothing".equals(PreferenceStorage.getString(app, "data_preference", "ad_status")));
            StubServer.await("the policy", 20, UnityGDPR::isPolicyReady);
            UnityGDPR.acceptBasePolicy();
            StubServer.await("the policy status to be kept", 20,
                    () -> PreferenceStorage.getBoolean(app, "data_preference", "policy_status"));
        }
    }
}
