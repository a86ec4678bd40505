/*
 * Shows a full-screen consent screen built from intent extras: a bold centred title, then body
 * text in which one key phrase becomes a link that opens GDPRRegisterActivity. The agree, OK and
 * disagree buttons, plus a base_policy_accepted value from Rx.subscribe, all feed one
 * PublishSubject of Booleans. A merged stream takes only the first value and calls Rx.publish with
 * policy_accepted or policy_revoked. On true it closes the screen, and on false it ends the whole
 * process. Lifecycle hooks call Rx.publish with policy_shown and policy_closed.
 */
package com.obrinex.gdpr.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obrinex.gdpr.R;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Strings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public final class GDPRBaseActivity extends Activity {
    private static final String TAG = "GDPRContentActivity";
    /**
     * Static, so the value read in onCreate is shared by every instance and outlives this
     * activity; the link's click handler and the merged stream both read it.
     */
    private static String typePolicy = "";
    String okButtonText;
    String disAgreeButtonText;
    String agreeButtonText;
    String backButtonText;
    private String buttonMode;

    /**
     * Carries each decision, with true for accept and false for decline; take(1) further down lets
     * only the first one through.
     */
    private PublishSubject<Boolean> accepted = PublishSubject.create();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);

        // The theme is set before setContentView so the inflated views and getTitleTextColor
        // resolve attributes from it.
        if (Build.MANUFACTURER.equals("Amazon")) {
            setTheme(R.style.Amazon);
        } else {
            setTheme(R.style.Google);
        }
        // A 'bundle' extra is required, and start_text and key_link must be present because they
        // are dereferenced without checks.
        Bundle extras = getIntent().getBundleExtra("bundle");
        typePolicy = extras.getString("type");

        // Each label falls back to a fixed default when Strings.isStringEmptyOrNull reports the
        // extra as empty or null.
        disAgreeButtonText = (Strings.isStringEmptyOrNull(extras.getString("disagree_button"))) ?
                "Cancel" : extras.getString("disagree_button");

        okButtonText = (Strings.isStringEmptyOrNull(extras.getString("ok_button"))) ?
                "OK" : extras.getString("ok_button");

        backButtonText = (Strings.isStringEmptyOrNull(extras.getString("back_button"))) ?
                "Back" : extras.getString("back_button");

        agreeButtonText = (Strings.isStringEmptyOrNull(extras.getString("agree_button"))) ?
                "AGREE" : extras.getString("agree_button");

        buttonMode = extras.getString("button_mode");

        // A missing, empty or 'Single' button_mode picks the single layout; any other value picks
        // the full one.
        setContentView((Strings.isStringEmptyOrNull(buttonMode)
                || buttonMode.equals("Single"))
                ? R.layout.activity_gdpr_base_single :
                R.layout.activity_gdpr_base_full);

        setFinishOnTouchOutside(false);

        final String htmlText;
        String startText = extras.getString("start_text");
        String title = extras.getString("title");
        String privacyUrl = extras.getString("privacy_url");
        final String keyLink = extras.getString("key_link");
        // Non-breaking spaces keep the link text on one line
        final String spaceKeyLink = keyLink.replace(' ', '\u00A0');
        final String spanText = startText.replace(keyLink, spaceKeyLink);
        // Newlines become <br> because Html.fromHtml treats raw newlines as plain whitespace.
        htmlText = spanText.replace("\n", "<br>");

        final TextView gdprTextField = this.findViewById(R.id.gdpr_activity_text);
        gdprTextField.setClickable(true);

        // The two <br> tags leave a blank line before the body. The four spans cover the whole
        // title to colour it, bold it, centre it and enlarge it by a quarter.
        final Spannable firstSpannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(title + "<br><br>"));
        firstSpannable.setSpan(new ForegroundColorSpan(getTitleTextColor()), 0, firstSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, firstSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstSpannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, firstSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstSpannable.setSpan(new RelativeSizeSpan(1.25f), 0, firstSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Spannable secondSpannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(htmlText));

        // These offsets are found in the rendered body, not in the HTML source. If the phrase
        // starts at index 20 and is 14 characters long, the link covers 20 to 34. The phrase must
        // occur in the body, because a miss gives -1.
        final int strStart = secondSpannable.toString().indexOf(spaceKeyLink);
        final int strEnd = strStart + spaceKeyLink.length();

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(final View widget) {
                Log.d("main", "link clicked");
                // Only the URL, type, agree label and back label are passed, with no disagree
                // label, so GDPRRegisterActivity falls back to 'Cancel' for types other than
                // 'base'.
                Bundle extras = new Bundle();
                extras.putString("privacy_url", privacyUrl);
                extras.putString("type", typePolicy);
                extras.putString("agree_button", agreeButtonText);
                extras.putString("back_button", backButtonText);
                Intent fullPrivatePolicyActivity = new Intent(GDPRBaseActivity.this, GDPRRegisterActivity.class);
                fullPrivatePolicyActivity.putExtra("bundle", extras);
                startActivity(fullPrivatePolicyActivity);

            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                ds.setColor(Color.parseColor("#4184f3"));
                ds.setUnderlineText(true);
            }
        };
        gdprTextField.setGravity(Gravity.LEFT);
        secondSpannable.setSpan(new ForegroundColorSpan(getTitleTextColor()), strStart, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondSpannable.setSpan(clickableSpan, strStart, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gdprTextField.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence finalText = TextUtils.concat(firstSpannable, secondSpannable);
        gdprTextField.setText(finalText);

        final Button gdprPolicyOkayButton = this.findViewById(R.id.policy_okay_button);
        final Button gdprPolicyAgreeButton = this.findViewById(R.id.policy_agree_button);
        final Button gdprPolicyDisagreeButton = this.findViewById(R.id.policy_disagree_button);

        // findViewById returns null for ids absent from the inflated layout, so each button is
        // wired only if the chosen layout contains it.
        if (gdprPolicyOkayButton != null) {
            gdprPolicyOkayButton.setText(okButtonText);

            gdprPolicyOkayButton.setOnClickListener(v -> accepted.onNext(true));
        }

        if (gdprPolicyAgreeButton != null) {
            gdprPolicyAgreeButton.setText(agreeButtonText);

            gdprPolicyAgreeButton.setOnClickListener(v -> accepted.onNext(true));
        }

        if (gdprPolicyDisagreeButton != null) {
            gdprPolicyDisagreeButton.setText(disAgreeButtonText);

            gdprPolicyDisagreeButton.setOnClickListener(v -> accepted.onNext(false));
        }

        // Only the first base_policy_accepted value is handled, and it counts as acceptance
        // whatever its payload; GDPRRegisterActivity's agree button publishes that name for
        // non-register types.
        Rx.subscribe("base_policy_accepted", String.class)
                .take(1)
                .subscribe(type -> accepted.onNext(true));

        // Each decision runs its matching Rx.publish call before take(1) ends the stream, so at
        // most one of policy_accepted or policy_revoked is published. The outcome is then handled
        // on the main thread.
        Observable.merge(
                accepted.filter(accepted -> accepted)
                        .doOnNext(accepted -> Rx.publish("policy_accepted", TAG, "value", typePolicy)),
                accepted.filter(accepted -> !accepted)
                        .doOnNext(accepted -> Rx.publish("policy_revoked", TAG, "value", typePolicy)))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // True only closes this screen. False finishes this activity and those below
                    // it with the same affinity, then stops the process.
                    if (value) {
                        finish();
                    } else {
                        finish();
                        finishAffinity();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
    }

    /**
     * Reads title_color from the theme chosen in onCreate and returns the raw data, which is a
     * colour only when the attribute holds a direct colour value.
     */
    private int getTitleTextColor() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.title_color, typedValue, true);
        return typedValue.data;
    }

    /**
     * Left empty, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning from GDPRRegisterActivity publishes policy_shown
        // again.
        Rx.publish("policy_shown", TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Rx.publish("policy_closed", TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }
}
