/*
 * Turns payloads from the app's internal Rx topics into analytic events. The constructor starts
 * SessionManager and then subscribes to inner log events, session start, ad item events, app
 * events, errors and policy changes. Each handler reshapes its payload into an "event_name" plus
 * optional "map" pair and hands it to publish, which sends any name ending in "_tech" to
 * "analytic_tech_event" instead of the requested topic. Log and system events also carry the
 * static custom data and the session JSON. Names ending in "_sys" are built only by the system,
 * policy and ad paths; the public log methods drop them.
 */
package com.obrinex.analytics;

import android.util.Pair;

import com.obrinex.rxbase.Rx;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoggerClient implements LoggerApi {

    private static final String TAG = "eco-analytic-base-lc";
    private static final String SYS_POSTFIX = "_sys";
    private static final String TECH_POSTFIX = "_tech";

    /**
     * Shared by every instance and read on each log or system publish, so a later set affects all
     * following events; null means nothing is merged.
     */
    private static Map<String, Object> customData = null;

    public static Map<String, Object> getCustomData() {
        return customData;
    }

    public static void setCustomData(Map<String, Object> customData) {
        LoggerClient.customData = customData;
    }

    LoggerClient(){
        SessionManager.init(Analytic.getActivity());
        subscribeInnerLogEvent();
        sdkInfo();
        adEvents();
        handleAppEvents();
        handleErrorEvents();
        gdpr();
    }

    /**
     * Gives {id, map} where map holds module, message and stack trace as strings; a missing
     * throwable yields empty strings, and the module value must be a String or the cast fails.
     */
    private static Map<String, Object> errorHandling(Map<String, Object> errMap){
        Map<String, Object> map = new HashMap<>();
        Map<String, String> strMap = getStringStringMap(errMap);
        map.put("id", errMap.get("id"));
        map.put("map", strMap);
        return map;
    }

    private static Map<String, String> getStringStringMap(Map<String, Object> errMap) {
        Map<String, String> strMap = new HashMap<>();
        Throwable throwable = (Throwable) errMap.get("throwable");
        strMap.put("module", (String ) errMap.get("module"));
        strMap.put("message", throwable != null ? throwable.getMessage() : "");
        strMap.put("stacktrace", throwable != null ? Arrays.toString(throwable.getStackTrace()) : "");
        return strMap;
    }

    /**
     * Same shape as errorHandling plus "params" serialised to JSON. If serialisation fails, a new
     * "eco_error" is published without params, so it is handled by the first stream in
     * handleErrorEvents and cannot re-enter this method.
     */
    private static Map<String, Object> errorHandlingParams(Map<String, Object> errMap){
        Map<String, Object> map = new HashMap<>();
        Map<String, String> strMap = getStringStringMap(errMap);
        try {
            String params = DictionaryUtils.toJSONObject((Map) errMap.get("params")).toString();
            strMap.put("params", params);
        } catch (JSONException e) {
            Rx.publish("eco_error", TAG, "module", "analytic-base", "throwable", e);
        }
        map.put("id", errMap.get("id"));
        map.put("map", strMap);
        return map;
    }

    private void subscribeInnerLogEvent() {
        Rx.subscribe("analytic_inner_log_event")
                .doOnNext(event -> {
                    Map map = (Map) event;
                    // Events without a name are ignored; a "map" that is not a Map is dropped and
                    // the event is logged without one.
                    if (!map.containsKey("event_name")) return;
                    if (map.containsKey("map") && map.get("map") instanceof Map) {
                        publishLogEvent("analytic_log_event",
                                (String) map.get("event_name"),
                                (Map<String, Object>) map.get("map"));
                    } else {
                        publishLogEvent("analytic_log_event",
                                (String) map.get("event_name"));
                    }
                })
                .subscribe();
    }

    private void sdkInfo() {
        // withLatestFrom pairs each session start with the versions map from the first "app_json";
        // session starts emitted before that JSON arrives produce nothing. The session payload
        // goes under "analytic" and the versions under "map"; "sdk_info" has no suffix, so it
        // stays on "analytic_custom_event".
        Rx.subscribePublisher("session_start")
                .withLatestFrom(Rx.subscribe("app_json", JSONObject.class).take(1).map(json -> {
                    JSONObject versions = json.optJSONObject("versions");
                    Map<String, Object> map = new HashMap<>();
                    int length = versions.names().length();
                    for (int i = 0; i < length; i++){
                        map.put(versions.names().optString(i), versions.optString(versions.names().optString(i)));
                    }
                    return map;
                }), Pair::create)
                .subscribe(pair -> publish("analytic_custom_event",
                        "event_name", "sdk_info",
                        "analytic", pair.first,
                        "map", pair.second),
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });
    }

    private void adEvents() {
        // Source topic on the left, action word used in the built event name on the right, e.g.
        // "item_shown" becomes "..._show_...".
        handleAdEvents("item_closed", "close");
        handleAdEvents("item_clicked", "click");
        handleAdEvents("item_shown", "show");
        handleAdEvents("item_rewarded", "rewarded");
        handleOtherAdEvents("skip_flow", "internet_status_on", "internet_status_off");
    }

    private void handleErrorEvents() {
        // Two streams split on whether "params" is present; both require "module" and "throwable".
        // The "_tech" suffix means publish always reroutes these to "analytic_tech_event", so the
        // "analytic_error_event" topic passed here is never used.
        Rx.subscribe("eco_error")
                .filter(o -> ((Map) o).containsKey("module"))
                .filter(o -> ((Map) o).containsKey("throwable"))
                .filter(o -> !(((Map) o).containsKey("params")))
                .map(o -> errorHandling((Map<String, Object>) o))
                .doOnNext(map -> publish("analytic_error_event",
                        "event_name", map.get("id") + TECH_POSTFIX,
                        "map", map.get("map")))
                .subscribe();
        Rx.subscribe("eco_error")
                .filter(o -> ((Map) o).containsKey("module"))
                .filter(o -> ((Map) o).containsKey("throwable"))
                .filter(o -> ((Map) o).containsKey("params"))
                .map(o -> errorHandlingParams((Map<String, Object>) o))
                .doOnNext(map -> publish("analytic_error_event",
                        "event_name", map.get("id") + TECH_POSTFIX,
                        "map", map.get("map")))
                .subscribe();
    }
    
    private void gdpr() {
        Observable.merge(
                Rx.subscribe("policy_accepted"),
                Rx.subscribe("policy_revoked"))
                .subscribe(map -> {
                    Map<String, Object> data = (Map<String, Object>) map;
                    // The payload's "value" becomes "policy_type" and its "id" plus "_sys" the
                    // event name, e.g. id "x" gives "x_sys".
                    String policyType = (String) data.get("value");
                    String eventType = (String) data.get("id");
                    Map<String, Object> result = new HashMap<>();
                    result.put("policy_type", policyType);
                    publish("analytic_ad_event",
                            "event_name", eventType + SYS_POSTFIX,
                            "map", result);
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    /**
     * params are key/value pairs whose first value, params[1], is taken as the event name. With
     * fewer than two elements or an empty name the event is logged and dropped. Example: topic
     * "analytic_ad_event" with name "ads_click_tech" is published to "analytic_tech_event".
     */
    private void publish(String topic, Object... params) {
        String eventName = "";
        if (params.length > 1) {
            eventName = params[1].toString();
        }
        if (eventName.isEmpty()) {
            Logger.e(TAG, "Event name is empty: " + topic + " with data:\n" + ((params != null) ? Arrays.asList(params).toString() : ""));
            return;
        }
        if (eventName.endsWith(TECH_POSTFIX)) {
            Rx.publish("analytic_tech_event", "Analytic", params);
        } else {
            Rx.publish(topic, "Analytic", params);
        }
    }

    private void publishLogEvent(String topic, String eventName, Map<String, Object> map) {
        // Names ending in "_sys" are dropped without any log line.
        if (!eventName.endsWith(SYS_POSTFIX)) {
            publish(topic, "event_name", eventName, "map", insertCustomData(map), "sessions_json", SessionManager.getSessionsJson());
        }
    }

    private void publishLogEvent(String topic, String eventName) {
        if (!eventName.endsWith(SYS_POSTFIX)) {
            publish(topic, "event_name", eventName, "sessions_json", SessionManager.getSessionsJson());
        }
    }
    private void publishSystem(String name, Map<String, Object> map) {
        // The suffix is added here, so name "start" is published as "start_sys" on
        // "analytic_system_event"; custom data is merged into the map.
        publish("analytic_system_event", "event_name", name + SYS_POSTFIX, "map", insertCustomData(map), "sessions_json", SessionManager.getSessionsJson());
    }

    private void publishSystem(String name) {
        publish("analytic_system_event", "event_name", name + SYS_POSTFIX, "sessions_json", SessionManager.getSessionsJson());
    }

    // Collects the key/value pairs of params into one map; HashMap values are merged in whole.
    private void publishAdWithMap(String baseName, Object... params){
        // buffer(2) turns params into [key, value] lists; takeLast(1) waits for the last pair, and
        // map then emits the filled map once. With empty params nothing is emitted and nothing is
        // published. The check compares the exact class, so a Map of another class, even a
        // LinkedHashMap, is stored as its string form instead of merged.
        Observable.just(new LinkedHashMap<>())
                .flatMap(map -> Observable.fromArray(params).buffer(2)
                            .doOnNext(val -> {
                                if (val.get(1).getClass().equals(HashMap.class)) {
                                    map.putAll((Map) val.get(1));
                                } else {
                                    map.put(String.valueOf(val.get(0)), String.valueOf(val.get(1)));
                                }
                            })
                            .takeLast(1)
                            .map(val -> map)
                )
        .subscribe(map -> publish("analytic_ad_event", "event_name", baseName, "map", map),
                throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    private void handleAdEvents(String sourceEvent, String targetEvent){
        // Only payloads carrying "analytic_data" are forwarded; that value is passed as the single
        // pair, so a HashMap is flattened into the event map.
        Rx.subscribe(sourceEvent)
                .filter(map -> ((Map<String, Object>) map).containsKey("analytic_data"))
                .map(map -> setAdditionSettings(targetEvent, (Map<String, Object>) map))
                .subscribe(result -> publishAdWithMap(result.first,
                        "map",
                        result.second.get("analytic_data")),
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });
    }

    private void handleOtherAdEvents(String... events){
        for (String event : events) {
            Rx.subscribe(event)
                    .subscribe(mapObj -> {
                        Map<String, Object> map = (Map<String, Object>) mapObj;
                        String postfix = postfix(map);
                        if (map.containsKey("map") && map.get("map") instanceof Map) {
                            publish("analytic_ad_event",
                                    "event_name", event + postfix,
                                    "map", map.get("map"));
                        } else {
                            publish("analytic_ad_event",
                                    "event_name", event + postfix);
                        }
                    }, throwable -> {
                        throw new OnErrorNotImplementedException(throwable);
                    });
        }
    }

    private void handleAppEvents() {
        Rx.subscribe("analytic_app_event")
                .subscribe(mapObj -> {
                    Map<String, Object> map = (Map<String, Object>) mapObj;
                    if (map.containsKey("map") && map.get("map") instanceof Map) {
                        // Goes through publishSystem, so these names always get "_sys" and are not
                        // filtered like public log events.
                        publishSystem((String) map.get("event_name"), (Map<String, Object>) map.get("map"));
                    } else {
                        publishSystem((String) map.get("event_name"));
                    }
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    /**
     * Builds prefix + action + suffix from ad_kind. Example: ad_kind "rewarded" with "show" gives
     * "reward_show_sys"; "standard" with "click" gives "ads_click_tech"; any other kind, or none,
     * uses "ads_".
     */
    private Pair<String, Map<String, Object>> setAdditionSettings(String subName, Map<String, Object> mapObj){
        String action = "";
        if ("rewarded".equals(mapObj.get("ad_kind"))){
            action = "reward_";
        } else if ("launch_screen".equals(mapObj.get("ad_kind"))){
            action = "launch_screen_";
        }else {
            action = "ads_";
        }
        action += subName;
        action += postfix(mapObj);
        return Pair.create(action, mapObj);
    }

    private Map<String, Object> insertCustomData(Map<String, Object> params) {
        // Works on a copy so the caller's map is untouched; custom data entries overwrite event
        // params with the same key. Callers pass only non-null maps.
        Map<String, Object> map = new HashMap<>(params);
        Map<String, Object> customData = getCustomData();
        if (customData != null) {
            for (Map.Entry<String, Object> entry : customData.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @Override
    public void logEvent(String eventName) {
        if (eventName == null) return;
        publishLogEvent("analytic_log_event", eventName);
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {
        if (eventName == null) return;
        // With null params the no-map path is used, so custom data is not attached in that case.
        if (params == null) {
            logEvent(eventName);
            return;
        }
        publishLogEvent("analytic_log_event", eventName, params);
    }

    @Override
    public void logRevenue(String productId, float price, int quantity) {
        // Bypasses publish, so there is no name check and no suffix routing for revenue events.
        Rx.publish("analytic_revenue_log_event", "Analytic", "product_id", productId, "price", price, "quantity", quantity);
    }

    @Override
    public void logRevenueWithData(String productId, float price, int quantity, String type, String receipt, Map<String, Object> extraData) {
        Rx.publish("analytic_revenue_log_event", "Analytic", "product_id", productId, "price", price, "quantity", quantity, "type", type, "receipt", receipt, "map", extraData);
    }

    // Banner-like ads and internet status events are technical, everything else is a system event.
    private static String postfix(Map<String, Object> map){
        if (map.containsKey("ad_kind")
                && (map.get("ad_kind").equals("standard") || map.get("ad_kind").equals("native"))){
            return TECH_POSTFIX;
        }
        // Tested on the payload id, not the topic; the payload must contain "id" when this line is
        // reached.
        if (map.get("id").equals("internet_status_on")
                || map.get("id").equals("internet_status_off")){
            return TECH_POSTFIX;
        }
        return SYS_POSTFIX;
    }


}
