package com.obrinex.gdpr;

/**
 * This interfaces serves to hide real implementation and to avoid direct implementation of
 * {@link GDPRHandler} or other classes...
 * as we only need relevant methods where implementation should not be relevant
 */
interface Facade {
  /**
   * Base and register policies are separate consents. Each has its own show, required, accepted,
   * accept and text method.
   */
  void showPolicyContent();

  void showRegisterPolicyContent();

  boolean isPolicyReady();

  String getRegisterText();

  boolean isRegisterPolicyAccepted();

  boolean isBasePolicyAccepted();

  String getPrivacyUrl();

  String getEulaUrl();

  String getTosUrl();

  boolean isBasePolicyRequired();

  boolean isRegisterPolicyRequired();

  void acceptBasePolicy();

  void acceptRegisterPolicy();

  String getBaseText();
}
