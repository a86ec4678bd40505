/*
 * Static forwarding layer over Analytic. Session getters return 0, and the logging calls other
 * than logEventWithData return silently, when the matching API is null. User-property calls share
 * one cached UserPropertiesApi in a static field, fetched lazily on first use. applyUserProperties
 * and clearUserProperties re-fetch that API each time before acting. set and setOnce forward only
 * Integer, Float and Boolean values and drop others without notice.
 */
package com.obrinex.unityanalytic;

import com.obrinex.analytics.Analytic;
import com.obrinex.analytics.UserPropertiesApi;
import com.obrinex.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAnalytic {


  private static String TAG = "eco-unity-analytic";
  /**
   * Shared by every property method; apply and clear overwrite it, so later calls reuse the most
   * recently fetched instance.
   */
  private static UserPropertiesApi userProperties;

  /**
   * Body is empty, so calling it has no effect.
   */
  public static void init() {

  }

  public static int getSessionNumber() {
    // getSessionInfoApi is read twice: once for the null check, once for the value.
    if (Analytic.getSessionInfoApi() == null) return 0;
    return Analytic.getSessionInfoApi().getSessionNumber();
  }

  public static int getSessionDayNumber() {
    if (Analytic.getSessionInfoApi() == null) return 0;
    return Analytic.getSessionInfoApi().getSessionDayNumber();
  }

  public static long getSessionDuration() {
    if (Analytic.getSessionInfoApi() == null) return 0;
    return Analytic.getSessionInfoApi().getSessionDuration();
  }

  public static void setCustomData(Map<String, Object> map) {
    Analytic.setCustomData(map);
  }

  public static void logEvent(String eventName) {
    if (Analytic.getLoggerApi() == null) return;
    Analytic.getLoggerApi().logEvent(eventName);

  }

  public static void logEventWithData(String eventName, Map<String, Object> params) {
    // Unlike logEvent, a null event name is also rejected, and the dropped call is logged as a
    // warning with its data.
    if (Analytic.getLoggerApi() == null || eventName == null) {
      Logger.w(TAG, "eventName = " + eventName + "; data = " + params);
      return;
    }
    Analytic.getLoggerApi().logEvent(eventName, params);
  }

  public static void logRevenue(String productId, float amount, int quantity) {
    if (Analytic.getLoggerApi() == null) return;
    Analytic.getLoggerApi().logRevenue(productId, amount, quantity);
  }

  public static void logRevenueWithData(String productId, float amount, int quantity, String type, String receipt, Map<String, Object> params) {
    if (Analytic.getLoggerApi() == null) return;
    Analytic.getLoggerApi().logRevenueWithData(productId, amount, quantity, type, receipt, params);
  }

  public static void setUserProperty(String propertyKey, Object userPropertyValue) {
    // Other types, including null, Double and String, are ignored; e.g. 1.5f is forwarded but 1.5
    // (a Double) is not.
    if (!(userPropertyValue instanceof Integer || userPropertyValue instanceof Float || userPropertyValue instanceof Boolean)) {
      return;
    }
    if (userProperties == null) userProperties = Analytic.getUserPropertiesApi();
    userProperties.set(propertyKey, userPropertyValue);
  }

  public static void setOnceUserProperty(String propertyKey, Object userPropertyValue) {
    if (!(userPropertyValue instanceof Integer || userPropertyValue instanceof Float || userPropertyValue instanceof Boolean)) {
      return;
    }
    if (userProperties == null) userProperties = Analytic.getUserPropertiesApi();
    userProperties.setOnce(propertyKey, userPropertyValue);
  }

  public static void unsetUserProperty(String propertyKey) {
    if (userProperties == null) userProperties = Analytic.getUserPropertiesApi();
    userProperties.unset(propertyKey);
  }

  public static void addUserProperty(String propertyKey, int addValue) {
    if (userProperties == null) userProperties = Analytic.getUserPropertiesApi();
    userProperties.add(propertyKey, addValue);
  }

  /**
   * No type check here, so append and prepend accept any value, unlike set and setOnce.
   */
  public static void appendUserProperty(String propertyKey, Object userPropertyValue) {
    if (userProperties == null) userProperties = Analytic.getUserPropertiesApi();
    userProperties.append(propertyKey, userPropertyValue);
  }

  public static void prependUserProperty(String propertyKey, Object userPropertyValue) {
    if (userProperties == null) userProperties = Analytic.getUserPropertiesApi();
    userProperties.prepend(propertyKey, userPropertyValue);
  }

  public static void applyUserProperties() {
    // Always re-fetches the API, replacing the cached instance before applying.
    userProperties = Analytic.getUserPropertiesApi();
    userProperties.apply();
  }

  public static void clearUserProperties() {
    userProperties = Analytic.getUserPropertiesApi();
    userProperties.clearUserProperties();
  }

  public static void setUserProperties(String userProperties){
    // The parameter shadows the static field, hence the class-qualified references.
    if (UnityAnalytic.userProperties == null) UnityAnalytic.userProperties = Analytic.getUserPropertiesApi();
    try {
      // Input must be a JSON object string; malformed text throws JSONException, which is printed
      // and swallowed, so no properties are set.
      JSONObject props = new JSONObject(userProperties);
      UnityAnalytic.userProperties.setUserProperties(props);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
