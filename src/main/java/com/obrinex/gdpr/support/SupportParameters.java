/*
 * Reads two GDPR support settings from a JSON object once, at construction, and exposes them
 * read-only; a missing key or a wrong type becomes a RuntimeException whose message quotes the
 * whole object.
 */
package com.obrinex.gdpr.support;

import org.json.JSONException;
import org.json.JSONObject;

public final class SupportParameters
{
  private final String gdprSupport;
  private final boolean authGdpr;

  public SupportParameters( final JSONObject params ) throws RuntimeException {
    try {
      this.gdprSupport = params.getString("gdpr_support");
      this.authGdpr = params.getBoolean("auth_gdpr");
    } catch (JSONException e) {
      throw new RuntimeException("Not found parameters for support gdpr: " + params.toString() );
    }
  }

  public String getGdprSupport() {
    return this.gdprSupport;
  }

  public boolean isAuthGdpr() {
    return this.authGdpr;
  }

}
