/*
 * The contract for logging named events, with or without parameters, and purchases.
 * Analytic.getLoggerApi returns a LoggerClient behind it.
 */
package com.obrinex.analytics;

import java.util.Map;

public interface LoggerApi {
    void logEvent(String eventName);

    void logEvent(String eventName, Map<String, Object> params);

    void logRevenue(String productId, float price, int quantity);

    void logRevenueWithData(String productId, float price, int quantity, String type, String receipt, Map<String, Object> extraData);
}
