/*
 * Holds the fixed settings for the consent-parameter request: the main domain, reserve domain and
 * public key read from a JSON config, plus a language code. Construction fails with a
 * RuntimeException instead of producing a partly filled instance.
 */
package com.obrinex.gdpr.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestData {

    private final static String MAIN_PRIVACY_DOMAIN = "main_privacy_domain";
    private final static String RESERVE_PRIVACY_DOMAIN = "reserve_privacy_domain";
    private final static String PUBLIC_API_KEY = "public_api_key";
    private final static String TAG = "eco-gdpr-request";

    private final String mainPrivacyDomain;
    private final String reservePrivacyDomain;
    private final String publicApiKey;
    private final String language;

    /**
     * The key lookups run before the language check, so missing JSON keys are reported before an
     * empty language. That error message includes the whole config JSON text.
     */
    public RequestData(JSONObject json, String language) throws RuntimeException{
        try {
            mainPrivacyDomain = json.getString(MAIN_PRIVACY_DOMAIN);
            reservePrivacyDomain = json.getString(RESERVE_PRIVACY_DOMAIN);
            publicApiKey = json.getString(PUBLIC_API_KEY);
        } catch (JSONException e) {
            throw new RuntimeException("Not found parameters for gdpr request in: " + json.toString());
        }
        if (language == null || language.isEmpty()) throw new RuntimeException("Language in gdpr request is undefined");
        this.language = language;
    }

    public String getMainPrivacyDomain() {
        return mainPrivacyDomain;
    }

    public String getReservePrivacyDomain() {
        return reservePrivacyDomain;
    }

    public String getPublicApiKey() {
        return publicApiKey;
    }

    public String getLanguage() {
        return language;
    }
}
