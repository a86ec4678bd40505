/*
 * Callbacks a client registers through GDPRManager to hear of policy events.
 */
package com.obrinex.gdpr;

public interface PolicyListener {
    void onPolicyRevoked(String field);
    void onPolicyAccepted(String field);
    void onPolicyReady();
    void onPolicyShown();
    void onPolicyError(String field);
}
