/*
 * Checks that with the default keys the SDK opens the base policy screen by itself once
 * policyReady has been sent. It reads the texts and button mode from the intent's "bundle" extra,
 * builds that screen, clicks its agree button and expects policyAccepted:base, a finishing
 * activity and a stored acceptance flag.
 */
package com.obrinex.unitygdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.gdpr.R;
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
public class GDPRDefaultModeTest {

    @Test
    public void policyIsShownAtStartAndItsAgreeButtonAcceptsIt() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            Framework.init(StubServer.keys());
            List<String> unity = new ArrayList<>();
            UnityGDPR.setDelegateHandler((name, data) -> unity.add(name + ":" + data));
            Robolectric.buildActivity(Activity.class).setup();

            StubServer.await("policyReady", 20, () -> unity.contains("policyReady:"));
            Intent[] policy = new Intent[1];
            // The test never asks for the screen here; this intent can only come from the SDK's
            // own start-up path.
            StubServer.await("the policy screen", 20,
                    () -> (policy[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(GDPRBaseActivity.class.getName(), policy[0].getComponent().getClassName());
            Bundle texts = policy[0].getBundleExtra("bundle");
            assertEquals("base", texts.getString("type"));
            assertEquals("Your privacy", texts.getString("title"));
            assertEquals("privacy policy", texts.getString("key_link"));
            assertEquals("Agree", texts.getString("agree_button"));
            assertEquals("Double", texts.getString("button_mode"));

            // Building the activity from the captured intent gives it the same bundle, so the
            // agree button being clicked belongs to the screen that was checked above.
            GDPRBaseActivity screen = Robolectric.buildActivity(GDPRBaseActivity.class, policy[0]).setup().get();
            screen.findViewById(R.id.policy_agree_button).performClick();
            StubServer.await("policyAccepted", 20, () -> unity.contains("policyAccepted:base"));
            // Agreeing closes the policy screen as well as reporting the acceptance.
            assertTrue(screen.isFinishing());
            StubServer.await("the acceptance to be kept", 20, UnityGDPR::isBasePolicyAccepted);
            // The acceptance is checked both through UnityGDPR and directly in the gdpr_storage
            // preferences.
            assertTrue(PreferenceStorage.getBoolean(RuntimeEnvironment.getApplication(), "gdpr_storage", "base_policy_storage_status"));
        }
    }
}
