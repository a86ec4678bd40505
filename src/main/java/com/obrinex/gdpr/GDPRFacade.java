/*
 * Process-wide singleton that forwards each call unchanged to the Facade given at first creation;
 * Builder creates it from the initialized GDPRHandler.
 */
package com.obrinex.gdpr;

/**
 * Real facade of handler hiding real implementation
 */
final class GDPRFacade {
  private static final String TAG = "eco-gdpr-handler";
  private static GDPRFacade instance;

  /**
   * Set once in the constructor; the methods below delegate to it with no checks or caching of
   * their own.
   */
  private Facade handlerInterface;

  /**
   * Synchronized so concurrent first calls create a single instance; the first caller's handler is
   * kept and handlers passed later are ignored.
   */
  static synchronized GDPRFacade getInstance(final Facade handler) {
    if (instance == null) {
      instance = new GDPRFacade(handler);
    }

    return instance;
  }

  private GDPRFacade(final Facade handler) {
    this.handlerInterface = handler;
  }

  void showPolicyContent() {
    handlerInterface.showPolicyContent();
  }

  void showRegisterPolicyContent() {
    handlerInterface.showRegisterPolicyContent();
  }

  String getRegisterText() {
    return handlerInterface.getRegisterText();
  }

  String getPrivacyUrl() {
    return handlerInterface.getPrivacyUrl();
  }

  String getEulaUrl() {
    return handlerInterface.getEulaUrl();
  }

  String getTosUrl() {
    return handlerInterface.getTosUrl();
  }

  boolean isPolicyReady() {
    return handlerInterface.isPolicyReady();
  }

  boolean isRegisterPolicyAccepted() {
    return handlerInterface.isRegisterPolicyAccepted();
  }

  boolean isBasePolicyAccepted() {
    return handlerInterface.isBasePolicyAccepted();
  }

  boolean isBasePolicyRequired() {
    return handlerInterface.isBasePolicyRequired();
  }

  boolean isRegisterPolicyRequired() {
    return handlerInterface.isRegisterPolicyRequired();
  }

  void acceptBasePolicy() {
    handlerInterface.acceptBasePolicy();
  }

  void acceptRegisterPolicy() {
    handlerInterface.acceptRegisterPolicy();
  }

  String getBaseText() {
    return handlerInterface.getBaseText();
  }
}
