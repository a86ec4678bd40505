/*
 * Connects one static GDPRManager to a message handler on the Unity side. A static initializer
 * registers a PolicyListener on the manager. Each of its callbacks forwards a NativeEventName
 * constant's name and a string payload through sendToUnity. sendToUnity posts the call onto the
 * Handler that setDelegateHandler creates, and runOnUnityThread drops every Runnable until that
 * Handler exists, so events raised before the first setDelegateHandler call are lost. The other
 * public methods pass straight through to the manager.
 */
package com.obrinex.unitygdpr;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrinex.gdpr.GDPRManager;
import com.obrinex.gdpr.PolicyListener;
import com.obrinex.utils.Logger;

public class UnityGDPR
{
    static final String TAG = "eco-unity-gdpr";

    /**
     * Constants are sent by name() as the callback name, so renaming one changes the string the
     * receiver gets.
     */
    public enum NativeEventName
    {
        policyAccepted,
        policyError,
        policyRevoked,
        policyShown,
        policyReady
    }

    static final String TYPE = "type";

    // Manager

    @NonNull
    private final static GDPRManager gdprManager = new GDPRManager();

    @Nullable
    private static JavaMessageHandler javaMessageHandler;

    @Nullable
    private static Handler unityMainThreadHandler;

    static {
        // Registered once when the class loads, so the listener is attached before any public
        // method can run.
        gdprManager.addPolicyListener(new PolicyListener() {
            @Override
            public void onPolicyAccepted(@NonNull final String policyType) {
                Logger.d(TAG,"onPolicyAccepted");

                sendToUnity(NativeEventName.policyAccepted.name(), policyType);
            }

            @Override
            public void onPolicyError(@NonNull final String errorCode) {
                Logger.d(TAG,"onPolicyError");

                sendToUnity(NativeEventName.policyError.name(), errorCode);
            }

            @Override
            public void onPolicyRevoked(@NonNull final String policyType) {
                Logger.d(TAG,"onPolicyRevoked");

                sendToUnity(NativeEventName.policyRevoked.name(), policyType);
            }

            @Override
            public void onPolicyShown() {
                Logger.d(TAG,"onPolicyShown");

                // Shown and ready events carry no data, so an empty string keeps the payload
                // non-null.
                sendToUnity(NativeEventName.policyShown.name(), "");
            }

            @Override
            public void onPolicyReady() {
                Logger.d(TAG,"onPolicyReady");

                sendToUnity(NativeEventName.policyReady.name(), "");
            }
        });
    }

    public static void setDelegateHandler(@NonNull final JavaMessageHandler javaMessageHandler) {
        UnityGDPR.javaMessageHandler = javaMessageHandler;

        if (unityMainThreadHandler == null) {
            // A Handler built without a Looper binds to the calling thread's Looper. The first
            // caller's thread therefore becomes the delivery thread for every event, and later
            // calls only swap the message handler.
            unityMainThreadHandler = new Handler();
        }
    }

    public static void showPolicyContent() {
        gdprManager.showPolicyContent();
    }

    public static void showRegisterPolicyContent() {
        gdprManager.showRegisterPolicyContent();
    }

    @NonNull
    public static String getRegisterText() {
        return gdprManager.getRegisterText();
    }

    @NonNull
    public static String getPrivacyUrl() {
        return gdprManager.getPrivacyUrl();
    }

    @NonNull
    public static String getEulaUrl() {
        return gdprManager.getEulaUrl();
    }

    @NonNull
    public static String getTosUrl() {
        return gdprManager.getTosUrl();
    }

    public static boolean isPolicyReady() {
        return gdprManager.isPolicyReady();
    }

    public static boolean isBasePolicyRequired() {
        return gdprManager.isBasePolicyRequired();
    }

    public static boolean isRegisterPolicyRequired() {
        return gdprManager.isRegisterPolicyRequired();
    }

    public static boolean isBasePolicyAccepted() {
        return gdprManager.isBasePolicyAccepted();
    }

    public static boolean isRegisterPolicyAccepted() {
        return gdprManager.isRegisterPolicyAccepted();
    }

    public static void acceptBasePolicy() {
        gdprManager.acceptBasePolicy();
    }

    public static void acceptRegisterPolicy() {
        gdprManager.acceptRegisterPolicy();
    }

    @NonNull
    public static String getBaseText() {
        return gdprManager.getBaseText();
    }

    // Unity

    protected static void sendToUnity(@NonNull final String callbackName, @NonNull final String data) {
        runOnUnityThread(() -> {
            // The field is read when the Runnable runs, not when it is posted, so the handler set
            // at delivery time gets the event.
            final JavaMessageHandler handler = javaMessageHandler;
            if (handler != null) {
                handler.onMessage(callbackName, data);
            }
        });
    }

    public static void runOnUnityThread(@Nullable final Runnable run) {
        // A local copy makes the null check and the post use the same reference.
        final Handler handler = unityMainThreadHandler;
        if (handler != null && run != null) {
            handler.post(run);
        }
    }
}
