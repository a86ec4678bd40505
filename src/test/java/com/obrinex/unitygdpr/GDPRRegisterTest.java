/*
 * Checks the register policy in custom mode with auth_gdpr set to true: it is required after
 * policyReady, and it is shown twice. The first time, the button labelled Disagree sends
 * policyRevoked:register, closes the screen and leaves the policy unaccepted. The second time,
 * agree sends policyAccepted:register, and once the acceptance is stored the policy stops being
 * required.
 */
package com.obrinex.unitygdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.obrinex.StubServer;
import com.obrinex.framework.Framework;
import com.obrinex.gdpr.R;
import com.obrinex.gdpr.activity.GDPRRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDPRRegisterTest {

    @Test
    public void registerPolicyIsRevokedByCancelAndAcceptedByAgree() throws Exception {
        try (StubServer server = StubServer.start(StubServer.PORT)) {
            // The extra auth_gdpr pair is what makes isRegisterPolicyRequired true below.
            Framework.init(StubServer.keys("gdpr_support", "custom", "auth_gdpr", true));
            List<String> unity = new ArrayList<>();
            UnityGDPR.setDelegateHandler((name, data) -> unity.add(name + ":" + data));
            Robolectric.buildActivity(Activity.class).setup();
            StubServer.await("policyReady", 20, () -> unity.contains("policyReady:"));
            assertTrue(UnityGDPR.isRegisterPolicyRequired());

            GDPRRegisterActivity cancelled = showRegisterPolicy();
            // The back button doubles as the refusal button, which is why its label is asserted
            // before it is clicked.
            Button cancel = cancelled.findViewById(R.id.back_policy_button);
            assertEquals("Disagree", cancel.getText().toString());
            cancel.performClick();
            StubServer.await("policyRevoked", 20, () -> unity.contains("policyRevoked:register"));
            assertTrue(cancelled.isFinishing());
            // Revoking must not leave an accepted state behind, so the second showing starts from
            // a clean refusal.
            assertFalse(UnityGDPR.isRegisterPolicyAccepted());

            GDPRRegisterActivity agreed = showRegisterPolicy();
            agreed.findViewById(R.id.policy_agree_button).performClick();
            StubServer.await("policyAccepted", 20, () -> unity.contains("policyAccepted:register"));
            StubServer.await("the acceptance to be kept", 20, UnityGDPR::isRegisterPolicyAccepted);
            assertFalse(UnityGDPR.isRegisterPolicyRequired());
        }
    }

    /**
     * Asks UnityGDPR for the register screen, waits for the started intent and checks that its
     * bundle type is register. It then builds and sets up GDPRRegisterActivity from that intent.
     * Each call consumes one started intent, so the second call sees a new screen rather than the
     * cancelled one.
     */
    private static GDPRRegisterActivity showRegisterPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UnityGDPR.showRegisterPolicyContent();
        Intent[] shown = new Intent[1];
        StubServer.await("the register policy screen", 20, () -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("register", shown[0].getBundleExtra("bundle").getString("type"));
        return Robolectric.buildActivity(GDPRRegisterActivity.class, shown[0]).setup().get();
    }
}
