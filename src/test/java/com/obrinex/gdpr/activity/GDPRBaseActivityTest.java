/*
 * Opens GDPRBaseActivity with its texts in the intent extra "bundle" and checks the text, the link
 * and the buttons. show fills every key the tests vary, and empty labels exercise the defaults. In
 * these tests, a "Single" or empty button_mode gives a single OK button, while "Double" gives
 * agree and disagree buttons.
 */
package com.obrinex.gdpr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.obrinex.gdpr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDPRBaseActivityTest {

    /**
     * Robolectric's setup runs create, start and resume, so the views exist when the activity is
     * returned.
     */
    private static GDPRBaseActivity show(String buttonMode, String agree, String disagree, String ok) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "base");
        bundle.putString("title", "Privacy");
        bundle.putString("start_text", "We use data.\nRead the privacy policy now.");
        bundle.putString("key_link", "privacy policy");
        bundle.putString("privacy_url", "https://example.com/privacy");
        bundle.putString("agree_button", agree);
        bundle.putString("disagree_button", disagree);
        bundle.putString("ok_button", ok);
        bundle.putString("back_button", "");
        bundle.putString("button_mode", buttonMode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GDPRBaseActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(GDPRBaseActivity.class, intent).setup().get();
    }

    @Test
    public void showsTitleAndTextWhoseKeyLinkOpensTheFullPolicy() {
        GDPRBaseActivity activity = show("Single", "", "", "");

        TextView text = activity.findViewById(R.id.gdpr_activity_text);
        Spanned spanned = (Spanned) text.getText();
        String link = "privacy\u00A0policy";
        // The title comes first, then a blank line, then start_text. The space inside the key link
        // is expected to become a no-break space.
        assertEquals("Privacy\n\nWe use data.\nRead the " + link + " now.", spanned.toString());
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // There is exactly one clickable span, and it covers only the key link.
        assertEquals(link, spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());

        // The click opens GDPRRegisterActivity, passing privacy_url and type through. The empty
        // agree and back labels arrive as the defaults "AGREE" and "Back".
        spans[0].onClick(text);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(GDPRRegisterActivity.class.getName(), full.getComponent().getClassName());
        Bundle extras = full.getBundleExtra("bundle");
        assertEquals("https://example.com/privacy", extras.getString("privacy_url"));
        assertEquals("base", extras.getString("type"));
        assertEquals("AGREE", extras.getString("agree_button"));
        assertEquals("Back", extras.getString("back_button"));
    }

    @Test
    public void singleModeShowsOneOkButton() {
        GDPRBaseActivity labelled = show("Single", "", "", "Got it");
        assertEquals("Got it", ((Button) labelled.findViewById(R.id.policy_okay_button)).getText().toString());
        assertNull(labelled.findViewById(R.id.policy_agree_button));
        assertNull(labelled.findViewById(R.id.policy_disagree_button));

        // With both mode and label empty, the single button shows the default "OK".
        GDPRBaseActivity unlabelled = show("", "", "", "");
        assertEquals("OK", ((Button) unlabelled.findViewById(R.id.policy_okay_button)).getText().toString());
    }

    @Test
    public void otherModesShowAgreeAndDisagreeButtons() {
        GDPRBaseActivity labelled = show("Double", "Yes", "No", "");
        assertEquals("Yes", ((Button) labelled.findViewById(R.id.policy_agree_button)).getText().toString());
        assertEquals("No", ((Button) labelled.findViewById(R.id.policy_disagree_button)).getText().toString());
        assertNull(labelled.findViewById(R.id.policy_okay_button));

        // With empty labels, Double mode falls back to "AGREE" and "Cancel".
        GDPRBaseActivity unlabelled = show("Double", "", "", "");
        assertEquals("AGREE", ((Button) unlabelled.findViewById(R.id.policy_agree_button)).getText().toString());
        assertEquals("Cancel", ((Button) unlabelled.findViewById(R.id.policy_disagree_button)).getText().toString());
    }
}
