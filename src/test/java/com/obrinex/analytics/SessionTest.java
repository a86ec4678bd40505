/*
 * Checks session counting in UnityAnalytic. Starting the app opens session 1, a short stay in the
 * background keeps it, and more than five minutes away opens a new session with a higher day
 * number. The day number goes back to 1 when the stored day is changed. Time in the background is
 * faked by writing the session end timestamp into PreferenceStorage instead of waiting.
 */
package com.obrinex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.unityanalytic.UnityAnalytic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionsStartWithTheAppAndAfterFiveMinutesInTheBackground() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys("gdpr_support", "custom"));
            ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
            StubServer.await("the first session", 20, () -> UnityAnalytic.getSessionNumber() == 1);
            assertEquals(1, UnityAnalytic.getSessionDayNumber());
            long duration = UnityAnalytic.getSessionDuration();
            // Sleeping 1.1 s shows that the duration keeps counting while the session is open.
            Thread.sleep(1100);
            assertTrue(UnityAnalytic.getSessionDuration() > duration);

            backAfter(game, 60 * 1000);
            // The short sleep gives a wrongly started session time to show before the five-second
            // check.
            Thread.sleep(500);
            StubServer.await("the session to go on", 5, () -> UnityAnalytic.getSessionNumber() == 1);

            backAfter(game, 6 * 60 * 1000);
            StubServer.await("a new session", 20, () -> UnityAnalytic.getSessionNumber() == 2);
            assertEquals(2, UnityAnalytic.getSessionDayNumber());
            // A fresh session is expected to report a duration below 2, since its timer has just
            // started.
            assertTrue(UnityAnalytic.getSessionDuration() < 2);

            SharedPreferences sessions = app.getSharedPreferences("app_install", Context.MODE_PRIVATE);
            // Replacing the stored today value makes the next session fall on a different day. The
            // session number then goes on to 3 while the day number starts again at 1. commit
            // writes synchronously, so the value is in place before the resume.
            JSONObject stored = new JSONObject(sessions.getString("analytic_json", "")).put("today", "1|0|2000");
            sessions.edit().putString("analytic_json", stored.toString()).commit();
            backAfter(game, 6 * 60 * 1000);
            StubServer.await("a session on another day", 20, () -> UnityAnalytic.getSessionNumber() == 3);
            assertEquals(1, UnityAnalytic.getSessionDayNumber());
        }
    }

    /** The app goes to the background, and comes back when it has been there the given time. */
    private void backAfter(ActivityController<Activity> game, long millis) {
        // Pausing and stopping the activity, together with TRIM_MEMORY_UI_HIDDEN, sends the app to
        // the background. The end timestamp is then moved back by millis, for example 6 * 60 *
        // 1000 = 360000 ms, before restart and resume bring it back.
        game.pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        PreferenceStorage.putLong(app, "analytic_base_preference", "session_end_track_timer", System.currentTimeMillis() - millis);
        game.restart().resume();
    }
}
