/*
 * Forwards analytic events published on named Rx channels to the shared Amplitude client. The
 * static initializer runs once, when the class loads. It keeps the client offline until the policy
 * status stream emits, and initializes the client from the first app JSON paired with an activity.
 * It also subscribes each event channel. makeMap flattens event maps into a name plus a property
 * map, with optional session counters, and parseRevenue builds a Revenue from a revenue map. Each
 * event chain logs its first error and then completes.
 */
package com.obrinex.amplitude;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Revenue;
import com.obrinex.analytics.Analytic;
import com.obrinex.analytics.PolicyHandler;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.exceptions.EcoParametersParsingException;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeAdapter extends Analytic {
    private static String TAG = "eco-amplitude-adapter";

    /**
     * Static initializers run in source order, so this field is set before the static block below
     * reads it.
     */
    private static PolicyHandler policyHandler = getPolicyHandler();

    static {
        AmplitudeClient amplitude = Amplitude.getInstance();
        // Nothing is sent until the policy is accepted
        amplitude.setOffline(true);
        // Every emission of the policy status switches the client online, so repeated emissions
        // only repeat the same call.
        policyHandler.getPolicyStatus().doOnNext(v -> amplitude.setOffline(false))
                .subscribe(v -> Logger.v(TAG, "set offline mode false. policy accepted"));

        // combineLatest waits until both the app JSON and the activity stream have emitted, and
        // take(1) makes the client initialize only once, with the activity as the pair's first
        // element.
        Observable.combineLatest(
                Rx.subscribe("app_json", JSONObject.class),
                activity,
                (json, activity) -> Pair.create(activity, json))
                .take(1)
                .doOnNext(v -> Logger.d(TAG, "appjson"))
                .doOnNext(v -> Logger.d(TAG, "activity"))
                .doOnNext(v -> amplitude.initialize(v.first, v.second.optString("AmplitudeID"))
                        .enableForegroundTracking(v.first.getApplication())
                        .setLogLevel(isDebugBuild(v.first) ? Log.VERBOSE : Log.ASSERT))
                .doOnNext(v -> amplitude.setServerUrl("https://api2.amplitude.com/"))
                .subscribe(v -> {

                }, e -> {
                    // Initialization errors are rethrown as OnErrorNotImplementedException, which
                    // RxJava passes to its global error handler.
                    throw new OnErrorNotImplementedException(e);
                });

        // System and log events share one chain, so after any error it is logged and the merged
        // chain completes, and neither channel is forwarded afterwards.
        Rx.subscribe("analytic_system_event")
            .mergeWith(Rx.subscribe("analytic_log_event"))
            .map(item -> makeMap((Map<String, Object>) item))
            .doOnNext(event -> amplitude.logEvent(event.first, DictionaryUtils.toJSONObject(event.second)))
            .doOnError(e -> Logger.e(TAG, e))
            .onErrorResumeNext(Observable.empty())
            .subscribe();

        Rx.subscribe("analytic_log_timed_event")
            .map(item -> makeMap((Map<String, Object>) item))
            .doOnNext(event -> amplitude.logEvent(event.first, DictionaryUtils.toJSONObject(event.second)))
            .doOnError(e -> Logger.e(TAG, e))
            .onErrorResumeNext(Observable.empty())
            .subscribe();

        // Ad events and SessionManager custom events are sent without session counters, because
        // makeMap is called with false.
        Rx.subscribe("analytic_ad_event")
            .mergeWith(Rx.subscribe("analytic_custom_event")
                .filter(map -> ((Map)map).get("analytic").equals("SessionManager"))
            )
            .map(item -> makeMap((Map<String, Object>) item, false))
            .doOnNext(event -> amplitude.logEvent(event.first, DictionaryUtils.toJSONObject(event.second)))
            .doOnError(e -> Logger.e(TAG, e))
            .onErrorResumeNext(Observable.empty())
            .subscribe();

        // The whole incoming map becomes the user-property JSON.
        Rx.subscribe("analytic_user_properties")
            .map(map -> DictionaryUtils.toJSONObject((Map<String, Object>)map))
            .doOnError(e -> Logger.e(TAG, e))
            .onErrorResumeNext(Observable.empty())
            .subscribe(props -> amplitude.setUserProperties(props));

        // flatMap turns each revenue map into exactly one Revenue before it is logged.
        Rx.subscribe("analytic_revenue_log_event")
            .flatMap(map -> parseRevenue((Map<String, Object>)map))
            .doOnNext(revenue -> amplitude.logRevenueV2(revenue))
            .doOnError(e -> Logger.e(TAG, e))
            .onErrorResumeNext(Observable.empty())
            .subscribe();
    }

    /**
     * Builds one Revenue by applying each optional key in turn. Malformed receipt or map values
     * are logged, and the revenue is still emitted without them. A price or quantity of another
     * boxed type throws ClassCastException, which reaches the caller's error handling.
     */
    private static Observable<Revenue> parseRevenue(Map<String, Object> map) {
        return Observable.just(new Revenue())
            .doOnNext(revenue -> {
                        if(map.containsKey("product_id")) {
                            revenue.setProductId((String)map.get("product_id"));
                        }
                    }
            )
            .doOnNext(revenue -> {
                        if(map.containsKey("price")) {
                            // price must be a boxed Float, so a Double value fails the cast.
                            revenue.setPrice(((Float) map.get("price")).floatValue());
                        }
                    }
            )
            .doOnNext(revenue -> {
                        if(map.containsKey("quantity")) {
                            revenue.setQuantity((Integer) map.get("quantity"));
                        }
                    }
            )
            .doOnNext(revenue -> {
                        if(map.containsKey("price")) {
                            revenue.setPrice(((Float) map.get("price")).floatValue());
                        }
                    }
            )
            .doOnNext(revenue -> {
                        if(map.containsKey("receipt")) {
                            String receiptStr = (String) map.get("receipt");
                            try {
                                JSONObject receiptObj = new JSONObject(receiptStr);
                                // The receipt string must be a JSON object holding both
                                // purchase_data and data_signature. If either is missing, the
                                // JSONException is logged and no receipt is set.
                                revenue.setReceipt(receiptObj.getString("purchase_data"),
                                        receiptObj.getString("data_signature"));
                            } catch (JSONException e) {
                                Logger.e(TAG,
                                        new EcoParametersParsingException("receipt",
                                                "analytic_revenue_log_event", e));
                            }
                        }
                    }
            )
            .doOnNext(revenue -> {
                        // JSON and cast failures in the nested map are logged the same way, and
                        // the revenue keeps no event properties.
                        if(map.containsKey("map")) {
                            try {
                                revenue.setEventProperties(DictionaryUtils.toJSONObject(
                                        (Map<String, Object>) map.get("map"))
                                );
                            } catch (JSONException e) {
                                Logger.e(TAG,
                                        new EcoParametersParsingException("map",
                                                "analytic_revenue_log_event", e));
                            } catch (ClassCastException e) {
                                Logger.e(TAG,
                                        new EcoParametersParsingException("map",
                                                "analytic_revenue_log_event", e));
                            }
                        }
                    }
            );
    }

    /**
     * Session counters are included by default.
     */
    static Pair<String, Map<String, Object>> makeMap(Map<String, Object> event) {
        return makeMap(event, true);
    }

    private static Pair<String, Map<String, Object>> makeMap(Map<String, Object> event,
                                                             boolean addSessionData) {
        // Example: event_name "level_up", sessions_json {SessionManager:{session_number:3}} and
        // map {score:10} become ("level_up", {session_number:"3", session_day_number:"0",
        // score:10}).
        String name = (String) event.get("event_name");
        Map<String, Object> result = new HashMap<>();

        if(addSessionData) {
            // When addSessionData is true, sessions_json must hold a JSONObject, or this cast or
            // the call on it fails.
            JSONObject sessions = ((JSONObject) event.get("sessions_json"))
                    .optJSONObject("SessionManager");
            if (sessions != null) {
                // Counters are stored as strings, and a missing counter becomes "0".
                result.put("session_number", String.valueOf(sessions.optInt("session_number", 0)));
                result.put("session_day_number", String.valueOf(sessions.optInt("session_day_number", 0)));
            }
        }

        Map innermap = (HashMap<String, Object>) event.get("map");
        if(innermap != null) {
            // These entries are added after the session counters, so the event's own keys
            // overwrite them.
            result.putAll(innermap);
        }

        return Pair.create(name, result);
    }

    private static boolean isDebugBuild(Context ctx){
        //noinspection ConstantConditions
        try {
            // Reads DEBUG from the BuildConfig class in the app's package, so the lookup only
            // works when that class lives under the package name.
            Class<?> clazz = Class.forName(ctx.getPackageName() + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            return (Boolean) field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any lookup failure counts as a debug build, which turns on verbose logging.
        return true;
    }
}
