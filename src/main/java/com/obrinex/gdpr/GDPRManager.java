/*
 * Public entry point that delegates each call to a GDPRFacade built on an IO thread from each JSON
 * string emitted by the inherited keysJson. Until that build finishes, each call returns a fixed
 * answer: empty strings, false for ready and accepted, true for required, and no action for show
 * and accept. Listeners are kept by a static GDPRCallbackHandler, so they can be added before the
 * facade exists.
 */
package com.obrinex.gdpr;

import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;

import io.reactivex.schedulers.Schedulers;

public final class GDPRManager extends Wrapper {
    public static final String BASE_FIELD                = "base";
    public static final String REGISTER_FIELD            = "register";

    /**
     * Static, so all GDPRManager instances share the facade last built; a build error is logged
     * and leaves the previous value.
     */
    private static GDPRFacade gdprFacade;
    private static GDPRCallbackHandler callbackHandler = new GDPRCallbackHandler();

    /**
     * Package keys for bus events and Bundle entries used by GDPRHandler.
     */
    static final String PRIVACY_URL                         = "privacy_url";
    static final String NON_EU_POLICY_ACCEPTED              = "non_eu_policy_accepted";
    static final String POLICY_ERROR                        = "policy_error";
    static final String EULA_URL                            = "eula_url";
    static final String TOS_URL                             = "tos_url";

    public GDPRManager() {
        super();

        // Builder is given the activity field inherited from Wrapper at the time each JSON string
        // arrives.
        keysJson
                .observeOn(Schedulers.io())
                .map(jsonString -> new Builder().build(jsonString, activity))
                .subscribe(
                        manager -> gdprFacade = manager,
                        error -> Logger.e("eco-gdpr-manager", error)
                );
    }

    public void showPolicyContent() {
        if(gdprFacade == null)
            return;

        gdprFacade.showPolicyContent();
    }

    public void showRegisterPolicyContent() {
        if(gdprFacade == null)
            return;

        gdprFacade.showRegisterPolicyContent();
    }

    public String getRegisterText() {
        if(gdprFacade == null)
            return "";

        return gdprFacade.getRegisterText();
    }

    public String getBaseText() {
        if(gdprFacade == null)
            return "";

        return gdprFacade.getBaseText();
    }

    public String getPrivacyUrl() {
        if(gdprFacade == null)
            return "";

        return gdprFacade.getPrivacyUrl();
    }

    public String getEulaUrl() {
        if(gdprFacade == null)
            return "";

        return gdprFacade.getEulaUrl();
    }

    public String getTosUrl() {
        if(gdprFacade == null)
            return "";

        return gdprFacade.getTosUrl();
    }

    public boolean isPolicyReady() {
        if(gdprFacade == null)
            return false;

        return gdprFacade.isPolicyReady();
    }

    public boolean isRegisterPolicyAccepted() {
        if(gdprFacade == null)
            return false;

        return gdprFacade.isRegisterPolicyAccepted();
    }

    public boolean isBasePolicyAccepted() {
        if(gdprFacade == null)
            return false;

        return gdprFacade.isBasePolicyAccepted();
    }

    /**
     * Defaults to true, so callers treat consent as needed until the facade is built.
     */
    public boolean isBasePolicyRequired() {
        if(gdprFacade == null)
            return true;

        return gdprFacade.isBasePolicyRequired();
    }

    public boolean isRegisterPolicyRequired() {
        if(gdprFacade == null)
            return true;

        return gdprFacade.isRegisterPolicyRequired();
    }

    public void acceptBasePolicy() {
        if(gdprFacade == null)
            return;

        gdprFacade.acceptBasePolicy();
    }

    public void acceptRegisterPolicy() {
        if(gdprFacade == null)
            return;

        gdprFacade.acceptRegisterPolicy();
    }

    /**
     * Goes straight to the callback handler and works even while gdprFacade is null.
     */
    public void addPolicyListener(PolicyListener policyListener) {
        callbackHandler.subscribeEvent(policyListener);
    }

    public void removePolicyListener(PolicyListener policyListener) { callbackHandler.unsubscribeEvent(policyListener); }
}
