/*
 * Removes the auth_gdpr field from the init keys and checks that start-up still reaches the first
 * analytics session, with no error reaching RxJava's global handler and GDPR never reporting
 * itself ready.
 */
package com.obrinex.unitygdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.unityanalytic.UnityAnalytic;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDPRKeysTest {

    @Test
    public void keysWithoutAnAuthGdprFieldLeaveTheGameRunning() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors that RxJava streams cannot deliver go to this global handler. Collecting them
        // lets the empty-list assertion catch failures that would otherwise be lost inside a
        // stream.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            JSONObject keys = new JSONObject(StubServer.keys());
            keys.remove("auth_gdpr");
            Framework.init(keys.toString());
            Robolectric.buildActivity(Activity.class).setup();

            // A session number of 1 serves as proof that start-up got through; it is the point
            // after which the unhandled errors are inspected.
            StubServer.await("the game's session", 20, () -> UnityAnalytic.getSessionNumber() == 1);
            assertEquals(Collections.emptyList(), unhandled);
            assertFalse(UnityGDPR.isPolicyReady());
        }
    }
}
