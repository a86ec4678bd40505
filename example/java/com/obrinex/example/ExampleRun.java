/*
 * Runs the example game end to end under Robolectric against a stub server on port 8765. Creating
 * the player activity starts the SDK, and the test then accepts the privacy policy screen that the
 * SDK launches. It logs analytics events and a user property, writes preferences, and fetches and
 * applies a remote config for one provider. Each asynchronous step is followed by a
 * StubServer.await on a condition, so the next step only runs once the previous one has taken
 * effect.
 */
package com.obrinex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obrinex.StubServer;
import com.obrinex.acsconfig.ACSConfigManager;
import com.obrinex.acsconfig.ACSProvider;
import com.obrinex.acsconfig.RecordingListener;
import com.obrinex.gdpr.R;
import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.unityanalytic.UnityAnalytic;
import com.obrinex.unitygdpr.UnityGDPR;
import com.obrinex.unitypreferencestorage.UnityPreferenceStorage;
import com.obrinex.utils.AssetsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the example game under Robolectric against the stub servers (mvn test -Pexample). */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // Try-with-resources closes the stub server when the run ends, even when an await throws.
        try (StubServer server = StubServer.start(8765)) {
            // setup() runs onCreate, which calls Framework.init with keys.json and installs the
            // delegate handlers, so it must come before any SDK call below.
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            Application app = RuntimeEnvironment.getApplication();

            // A one-element array is used because the lambda may only capture effectively final
            // locals, yet it has to hand back the intent it finds.
            Intent[] started = new Intent[1];
            // Robolectric records started activities instead of launching them, so this polls the
            // shadow application for the policy activity's intent.
            StubServer.await("the policy screen", 30, () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            // The policy activity is built from the captured intent so that it receives the same
            // extras the SDK sent.
            GDPRBaseActivity policy = Robolectric.buildActivity(GDPRBaseActivity.class, started[0]).setup().get();
            System.out.println("SDK shows " + policy.getLocalClassName() + ":\n"
                    + ((TextView) policy.findViewById(R.id.gdpr_activity_text)).getText());
            System.out.println("Player presses " + ((TextView) policy.findViewById(R.id.policy_agree_button)).getText());
            // The click alone is not proof of acceptance; the next line waits until UnityGDPR
            // reports the base policy as accepted.
            policy.findViewById(R.id.policy_agree_button).performClick();
            StubServer.await("the policy to be accepted", 30, UnityGDPR::isBasePolicyAccepted);

            UnityAnalytic.logEvent("level_start");
            HashMap<String, Object> result = new HashMap<>();
            result.put("level", 1);
            result.put("stars", 3);
            // This level_complete event is the one the collector check at the end waits for.
            UnityAnalytic.logEventWithData("level_complete", result);
            UnityAnalytic.setUserProperty("level", 2);
            UnityAnalytic.applyUserProperties();

            UnityPreferenceStorage preferences = UnityPreferenceStorage.INSTANCE;
            // The listener is registered before the writes so that the delegate handler can print
            // the changes to the "game" storage.
            preferences.addListener("game");
            preferences.putString("game", "player", "Ann");
            preferences.putMap("game", "{\"coins\": 120, \"sound\": true}");
            StubServer.await("the preferences", 5, () -> preferences.getAllMap("game").contains("coins"));
            System.out.println("Preferences of 'game': " + preferences.getAllMap("game"));

            JSONArray options = new JSONObject(AssetsUtils.getAllFileData(app, "app_config.json"))
                    .getJSONObject("acs").getJSONArray("options");
            // Takes the last entry of acs.options; with three options this is index 2.
            JSONObject option = options.getJSONObject(options.length() - 1);
            ACSProvider provider = new ACSProvider(option.getString("provider"), option);
            RecordingListener listener = new RecordingListener();
            // The listener is added before the fetch so that both the fetch and the apply
            // notifications are recorded.
            ACSConfigManager.addListener(listener);
            List<String> heard = listener.heard;
            System.out.println("Config version of " + provider + " at start: "
                    + ACSConfigManager.currentConfig().getConfigForProvidersKeys(provider.getKeyProvider()).getVersion());
            ACSConfigManager.fetchConfigForProviders(new ArrayList<>(Arrays.asList(provider)));
            // The first notification is expected after the fetch and a second after the apply,
            // hence size() > 1 below.
            StubServer.await("the config to be fetched", 30, () -> !heard.isEmpty());
            ACSConfigManager.applyWaitingConfigForProviders(Arrays.asList(provider));
            StubServer.await("the config to be applied", 30, () -> heard.size() > 1);
            System.out.println("ACS listener heard: " + heard);
            System.out.println("Config version of " + provider + " now: "
                    + ACSConfigManager.currentConfig().getConfigForProvidersKeys(provider.getKeyProvider()).getVersion()
                    + " " + ACSConfigManager.currentConfig().getConfigForProvidersKeys(provider.getKeyProvider()).getConfig());

            System.out.println("Session number: " + UnityAnalytic.getSessionNumber()
                    + ", day session number: " + UnityAnalytic.getSessionDayNumber());
            // This has the longest wait of the run, and the run passes only once the stub
            // collector has recorded the level_complete event logged earlier.
            StubServer.await("the collector to receive level_complete", 60,
                    () -> server.collectedEventNames().contains("level_complete"));
            System.out.println("The analytics collector received: " + server.collectedEventNames());
        }
    }
}
