/*
 * Mutable holder behind the GDPRParams interface, filled field by field through package-private
 * setters, so only code in this package, such as ParametersBuilder, can set values. A field that
 * is never set stays null. The three policy URL getters are the exception: they return an empty
 * string instead.
 */
package com.obrinex.gdpr.request;

final class ServerGDPRParams implements GDPRParams {

    private Boolean showOnStart;
    private String startText;
    private String registerText;
    private String privacyUrl;
    private String eulaUrl;
    private String tosUrl;
    private String keyLink;
    private String title;
    private String agreeButton;
    private String disagreeButton;
    private String okButton;
    private String backButton;
    private String buttonMode;

    /**
     * Package-private, so instances are created only inside this package.
     */
    ServerGDPRParams() {
    }

    void setShowOnStart(Boolean showOnStart) {
        this.showOnStart = showOnStart;
    }

    void setStartText(String startText) {
        this.startText = startText;
    }

    void setRegisterText(String registerText) {
        this.registerText = registerText;
    }

    void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    void setTosUrl(String tosUrl) {
        this.tosUrl = tosUrl;
    }

    void setKeyLink(String keyLink) {
        this.keyLink = keyLink;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setAgreeButton(String agreeButton) {
        this.agreeButton = agreeButton;
    }

    void setDisagreeButton(String disagreeButton) {
        this.disagreeButton = disagreeButton;
    }

    void setOkButton(String okButton) {
        this.okButton = okButton;
    }

    void setBackButton(String backButton) {
        this.backButton = backButton;
    }

    @Override
    public String getButtonMode() {
        // Null when the response had no button_mode, since that key is optional.
        return buttonMode;
    }

    void setButtonMode(String buttonMode) {
        this.buttonMode = buttonMode;
    }

    @Override
    public Boolean getShowOnStart() {
        return showOnStart;
    }

    @Override
    public String getStartText() {
        return startText;
    }

    @Override
    public String getRegisterText() {
        return registerText;
    }

    @Override
    public String getPrivacyUrl() {
        // Null becomes "" so callers can use the link without a null check. A response without
        // privacy_url therefore reports "", and getJsonObject writes "" for it.
        return privacyUrl == null ? "" : privacyUrl;
    }

    @Override
    public String getEulaUrl() {
        return eulaUrl == null ? "" : eulaUrl;
    }

    @Override
    public String getTosUrl() {
        return tosUrl == null ? "" : tosUrl;
    }

    @Override
    public String getKeyLink() {
        return keyLink;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAgreeButton() {
        return agreeButton;
    }

    @Override
    public String getDisagreeButton() {
        return disagreeButton;
    }

    @Override
    public String getOkButton() {
        return okButton;
    }

    @Override
    public String getBackButton() {
        return backButton;
    }
}
