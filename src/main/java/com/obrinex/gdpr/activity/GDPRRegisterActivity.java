/*
 * Shows the full policy page from privacy_url in a WebView, with an agree button and a
 * back-or-cancel button labelled from intent extras. The type extra steers the behaviour. With
 * 'register', agree calls Rx.publish with policy_accepted, and the shown and closed events are
 * also published. With 'base', back returns to the previous screen. Any type other than 'register'
 * publishes base_policy_accepted on agree, and any type other than 'base' publishes policy_revoked
 * on cancel.
 */
package com.obrinex.gdpr.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obrinex.gdpr.R;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Strings;

public final class GDPRRegisterActivity extends Activity {
    private static final String TAG = "GDPRContentActivity";
    private String typePolicy = "";
    String backOrCancelButtonText;
    String agreeButtonText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_gdpr_register);
        Bundle extras = getIntent().getBundleExtra("bundle");
        String privacyUrl = extras.getString("privacy_url");

        typePolicy = extras.getString("type");

        // Type 'base' reads back_button with the default 'Back', and any other type reads
        // disagree_button with the default 'Cancel'. The type extra must be present, since equals
        // is called on it.
        String key = typePolicy.equals("base") ?
                "back_button" :
                "disagree_button";
        String backOrCancelButtonTextTmp = typePolicy.equals("base") ?
                "Back" :
                "Cancel";

        backOrCancelButtonText = (!Strings.isStringEmptyOrNull(extras.getString(key)))
                ? extras.getString(key)
                : backOrCancelButtonTextTmp;

        agreeButtonText = (Strings.isStringEmptyOrNull(extras.getString("agree_button"))) ?
                "AGREE" : extras.getString("agree_button");

        // Remote WebView debugging is turned on only for debuggable builds on KitKat or later, the
        // first level offering this API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebView webView = findViewById(R.id.gdpr_webview);
        webView.getSettings()
                .setJavaScriptEnabled(true);
        webView.loadUrl(privacyUrl);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        Button gdprPolicyAgreeButton = findViewById(R.id.policy_agree_button);
        gdprPolicyAgreeButton.setText(agreeButtonText);
        gdprPolicyAgreeButton.setOnClickListener(v -> {
            // For 'register', agree publishes policy_accepted directly. Any other type publishes
            // base_policy_accepted, which GDPRBaseActivity turns into its own acceptance.
            if (typePolicy.equals("register")) {
                Rx.publish("policy_accepted", TAG, "value", typePolicy);
            } else {
                Rx.publish("base_policy_accepted", TAG, "value", typePolicy);
            }
            finish();
        });

        Button backPolicyButton = findViewById(R.id.back_policy_button);
        backPolicyButton.setText(backOrCancelButtonText);

        backPolicyButton.setOnClickListener(v -> {
            if (typePolicy.equals("base")) {
                // This calls Activity's onBackPressed, bypassing this class's override, so no
                // zero-duration transition is applied and nothing is published for 'base'.
                super.onBackPressed();
            } else {
                Rx.publish("policy_revoked", TAG, "value", typePolicy);
                finish();
            }
        });

        setSensorOrientation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only 'register' publishes here; GDPRBaseActivity publishes the same names from its own
        // onStart and onDestroy.
        if (typePolicy.equals("register")) {
            Rx.publish("policy_shown", TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typePolicy.equals("register")) {
            Rx.publish("policy_closed", TAG);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Locks the orientation to the family of the current rotation while still letting the sensor
     * flip it. At 90 or 270 degrees the screen stays landscape but may turn upside down, and at 0
     * or 180 it stays portrait. Any other value reapplies the current request.
     */
    private void setSensorOrientation() {
        Display display = getWindowManager().getDefaultDisplay();

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;

            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;

            case Surface.ROTATION_270:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;

            default:
                setRequestedOrientation(getRequestedOrientation());
                break;
        }
    }
}
