/*
 * Checks that in custom GDPR mode the game, not the SDK, decides when to show the policy. After
 * the policyReady message reaches the delegate, no screen has been started on its own, the base
 * policy is required but not yet accepted, and UnityGDPR hands out the texts and URLs. Then
 * showPolicyContent opens GDPRBaseActivity, and acceptBasePolicy both sends policyAccepted:base
 * and flips the stored flag, so that the base policy is no longer required.
 */
package com.obrinex.unitygdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.preferences.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDPRCustomModeTest {

    @Test
    public void gameShowsAndAcceptsTheBasePolicyAndTheStateFollows() throws Exception {
        // Try-with-resources closes the stub server even when an assertion fails, so the port is
        // free for the next test.
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys("gdpr_support", "custom"));
            List<String> unity = new ArrayList<>();
            // Each delegate message is recorded as "name:data", so a message with empty data, such
            // as policyReady, appears as "policyReady:".
            UnityGDPR.setDelegateHandler((name, data) -> unity.add(name + ":" + data));
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(Activity.class).setup();

            StubServer.await("policyReady", 20, () -> unity.contains("policyReady:"));
            // Null here means nothing started an activity between init and policyReady, which
            // custom mode relies on.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(UnityGDPR.isPolicyReady());
            assertTrue(UnityGDPR.isBasePolicyRequired());
            assertFalse(UnityGDPR.isBasePolicyAccepted());
            assertEquals("We and our partners use data to improve the game.\nPlease read our privacy policy before you play.",
                    UnityGDPR.getBaseText());
            assertEquals("By signing in you agree to our terms of service.", UnityGDPR.getRegisterText());
            assertEquals("http://127.0.0.1/privacy_en.html", UnityGDPR.getPrivacyUrl());
            assertEquals("http://127.0.0.1/eula_en.html", UnityGDPR.getEulaUrl());
            assertEquals("http://127.0.0.1/tos_en.html", UnityGDPR.getTosUrl());
            // The persisted TOS URL must match the getter, so the value in gdpr_storage and the
            // value in memory agree.
            assertEquals("http://127.0.0.1/tos_en.html", PreferenceStorage.getString(app, "gdpr_storage", "tos_url_storage_value"));

            UnityGDPR.showPolicyContent();
            Intent[] shown = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the one-element array keeps
            // the one the poll found for the assertions below.
            StubServer.await("the policy screen", 20, () -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(GDPRBaseActivity.class.getName(), shown[0].getComponent().getClassName());
            assertEquals("Your privacy", shown[0].getBundleExtra("bundle").getString("title"));

            UnityGDPR.acceptBasePolicy();
            StubServer.await("policyAccepted", 20, () -> unity.contains("policyAccepted:base"));
            // The acceptance message and the persisted flag arrive separately, so the flag gets
            // its own wait rather than being asserted at once.
            StubServer.await("the acceptance to be kept", 20, UnityGDPR::isBasePolicyAccepted);
            assertFalse(UnityGDPR.isBasePolicyRequired());
            assertTrue(PreferenceStorage.getBoolean(app, "gdpr_storage", "base_policy_storage_status"));
        }
    }
}
