/*
 * Read-only view of the consent dialog settings: a show-on-start flag plus the texts, links and
 * button labels the dialog uses.
 */
package com.obrinex.gdpr.request;

public interface GDPRParams {

    Boolean getShowOnStart();
    String getStartText();
    String getRegisterText();
    String getPrivacyUrl();
    String getEulaUrl();
    String getTosUrl();
    String getKeyLink();
    String getTitle();
    String getAgreeButton();
    String getDisagreeButton();
    String getOkButton();
    String getBackButton();
    String getButtonMode();

}
