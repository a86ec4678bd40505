/*
 * Defines GDPR consent storage as two accept flags with setters that take no value and no way to
 * clear them, plus three saved document URLs, each with a getter.
 */
package com.obrinex.gdpr.preference;

public interface GDPRPreferenceApi {

    void setBasePolicyAcceptStatus();

    void setRegisterPolicyAcceptStatus();

    void saveTosUrl(String tosUrl);

    void saveEulaUrl(String eulaUrl);

    void savePrivacyUrl(String privacyUrl);

    boolean getBasePolicyAcceptStatus();

    boolean getRegisterPolicyAcceptStatus();

    String getTosUrl();

    String getEulaUrl();

    String getPrivacyUrl();

}
