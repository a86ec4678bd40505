package com.obrinex.gdpr;

import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;

import io.reactivex.schedulers.Schedulers;

public final class GDPRManager extends Wrapper {
    public static final String BASE_FIELD                = "base";
    public static final String REGISTER_FIELD            = "register";

    private static GDPRFacade GDPRFacade;
    private static GDPRCallbackHandler callbackHandler = new GDPRCallbackHandler();

    static final String PRIVACY_URL                         = "privacy_url";
    static final String NON_EU_POLICY_ACCEPTED              = "non_eu_policy_accepted";
    static final String POLICY_ERROR                        = "policy_error";
    static final String EULA_URL                            = "eula_url";
    static final String TOS_URL                             = "tos_url";

    public GDPRManager() {
        super();

        keysJson
                .observeOn(Schedulers.io())
                .map(jsonString -> new Builder().build(jsonString, activity))
                .subscribe(
                        manager -> GDPRFacade = manager,
                        error -> Logger.e("eco-gdpr-manager", error)
                );
    }

    public void showPolicyContent() {
        if(GDPRFacade == null)
            return;

        GDPRFacade.showPolicyContent();
    }

    public void showRegisterPolicyContent() {
        if(GDPRFacade == null)
            return;

        GDPRFacade.showRegisterPolicyContent();
    }

    public String getRegisterText() {
        if(GDPRFacade == null)
            return "";

        return GDPRFacade.getRegisterText();
    }

    public String getBaseText() {
        if(GDPRFacade == null)
            return "";

        return GDPRFacade.getBaseText();
    }

    public String getPrivacyUrl() {
        if(GDPRFacade == null)
            return "";

        return GDPRFacade.getPrivacyUrl();
    }

    public String getEulaUrl() {
        if(GDPRFacade == null)
            return "";

        return GDPRFacade.getEulaUrl();
    }

    public String getTosUrl() {
        if(GDPRFacade == null)
            return "";

        return GDPRFacade.getTosUrl();
    }

    public boolean isPolicyReady() {
        if(GDPRFacade == null)
            return false;

        return GDPRFacade.isPolicyReady();
    }

    public boolean isRegisterPolicyAccepted() {
        if(GDPRFacade == null)
            return false;

        return GDPRFacade.isRegisterPolicyAccepted();
    }

    public boolean isBasePolicyAccepted() {
        if(GDPRFacade == null)
            return false;

        return GDPRFacade.isBasePolicyAccepted();
    }

    public boolean isBasePolicyRequired() {
        if(GDPRFacade == null)
            return true;

        return GDPRFacade.isBasePolicyRequired();
    }

    public boolean isRegisterPolicyRequired() {
        if(GDPRFacade == null)
            return true;

        return GDPRFacade.isRegisterPolicyRequired();
    }

    public void acceptBasePolicy() {
        if(GDPRFacade == null)
            return;

        GDPRFacade.acceptBasePolicy();
    }

    public void acceptRegisterPolicy() {
        if(GDPRFacade == null)
            return;

        GDPRFacade.acceptRegisterPolicy();
    }

    public void addPolicyListener(PolicyListener policyListener) {
        callbackHandler.subscribeEvent(policyListener);
    }

    public void removePolicyListener(PolicyListener policyListener) { callbackHandler.unsubscribeEvent(policyListener); }
}
