/*
 * Runs in a Japanese locale with the main privacy domain pointing at a missing path, so the policy
 * must come from the reserve domain. The base policy is then accepted without a screen. Unity
 * hears policyAccepted:base, the base text is in Japanese, the policy is not required, and no
 * activity is started.
 */
package com.obrinex.unitygdpr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class GDPRBranchesTest {

    @Test
    public void reserveDomainAnswersAndANonEuPolicyIsAcceptedWithoutAScreen() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys("main_privacy_domain", "http://127.0.0.1:" + StubServer.PORT + "/missing"));
            List<String> unity = new ArrayList<>();
            // The handler is set before the activity starts, so the policyAccepted callback cannot
            // be missed.
            UnityGDPR.setDelegateHandler((name, data) -> unity.add(name + ":" + data));
            Robolectric.buildActivity(Activity.class).setup();

            StubServer.await("policyAccepted", 20, () -> unity.contains("policyAccepted:base"));
            assertTrue(UnityGDPR.getBaseText().contains("プライバシーポリシー"));
            assertFalse(UnityGDPR.isBasePolicyRequired());
            // This runs after the callback, so a screen started on the way would already be in the
            // queue.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
