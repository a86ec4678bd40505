/*
 * Implements the consent storage contract over PreferenceStorage, keeping every value in the one
 * preference file named gdpr_storage under its own key. The two set methods always write true, so
 * through this class an accept flag, once stored, stays true. The matching getters return false
 * until then. URL getters return an empty string when nothing has been saved. Each call goes
 * straight to PreferenceStorage, so instances share state only through that file.
 */
package com.obrinex.gdpr.preference;

import android.content.Context;

import com.obrinex.preferences.PreferenceStorage;

public final class GDPRPreferenceStorage implements GDPRPreferenceApi {
    private final String GDPR_PREFERENCE = "gdpr_storage";
    /**
     * Holds the application context rather than the caller's, so a storage object kept beyond an
     * Activity's life does not keep that Activity alive.
     */
    private Context context;

    private final String BASE_POLICY_STORAGE_STATUS = "base_policy_storage_status";
    private final String PRIVACY_URL_STORAGE_VALUE = "privacy_url_storage_value";
    private final String EULA_URL_STORAGE_VALUE = "eula_url_storage_value";
    private final String TOS_URL_STORAGE_VALUE = "tos_url_storage_value";
    private final String REGISTER_POLICY_STORAGE_STATUS = "register_policy_storage_status";

    /**
     * The passed context must not be null, because getApplicationContext is called on it.
     */
    public GDPRPreferenceStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setBasePolicyAcceptStatus() {
        PreferenceStorage.putBoolean(context,
                GDPR_PREFERENCE,
                BASE_POLICY_STORAGE_STATUS,
                true);
    }

    @Override
    public void setRegisterPolicyAcceptStatus() {
        PreferenceStorage.putBoolean(context,
                GDPR_PREFERENCE,
                REGISTER_POLICY_STORAGE_STATUS,
                true);
    }

    @Override
    public void saveTosUrl(String tosUrl) {
        PreferenceStorage.putString(context,
                GDPR_PREFERENCE,
                TOS_URL_STORAGE_VALUE,
                tosUrl);
    }

    @Override
    public void saveEulaUrl(String eulaUrl) {
        PreferenceStorage.putString(context,
                GDPR_PREFERENCE,
                EULA_URL_STORAGE_VALUE,
                eulaUrl);
    }

    @Override
    public void savePrivacyUrl(String privacyUrl) {
        PreferenceStorage.putString(context,
                GDPR_PREFERENCE,
                PRIVACY_URL_STORAGE_VALUE,
                privacyUrl);
    }

    @Override
    public boolean getBasePolicyAcceptStatus() {
        // Defaults to false when no flag is stored, so a fresh install reads as not accepted.
        return PreferenceStorage.getBoolean(context,
                GDPR_PREFERENCE,
                BASE_POLICY_STORAGE_STATUS,
                false);
    }

    @Override
    public boolean getRegisterPolicyAcceptStatus() {
        return PreferenceStorage.getBoolean(context,
                GDPR_PREFERENCE,
                REGISTER_POLICY_STORAGE_STATUS,
                false);
    }

    @Override
    public String getTosUrl() {
        return PreferenceStorage.getString(context,
                GDPR_PREFERENCE,
                TOS_URL_STORAGE_VALUE,
                "");
    }

    @Override
    public String getEulaUrl() {
        return PreferenceStorage.getString(context,
                GDPR_PREFERENCE,
                EULA_URL_STORAGE_VALUE,
                "");
    }

    @Override
    public String getPrivacyUrl() {
        return PreferenceStorage.getString(context,
                GDPR_PREFERENCE,
                PRIVACY_URL_STORAGE_VALUE,
                "");
    }
}
