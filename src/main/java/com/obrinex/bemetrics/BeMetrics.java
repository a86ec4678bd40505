/*
 * Runs the analytics module as static Rx pipelines that the static initializer wires up. Events
 * published on the analytic topics before initialization are buffered and then republished under
 * MISSED_EVENT once the first session is created. The app_json and app_config_json topics are each
 * read once into replay subjects, which fill the static settings that the getters return. The
 * first newSession emission is held until app_json carries an inner_id and ACS config versions
 * have arrived. Each session then runs init, starts device-parameter collection, creates a new
 * Session and logs an open event, and an install event is logged on the first launch.
 */
package com.obrinex.bemetrics;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.obrinex.acsconfig.ACSConfigManager;
import com.obrinex.acsconfig.ACSConfigManagerListener;
import com.obrinex.acsconfig.ACSProvider;
import com.obrinex.acsconfig.AcsConfig;
import com.obrinex.analytics.AdStatus;
import com.obrinex.analytics.Analytic;
import com.obrinex.analytics.PolicyHandler;
import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeMetrics extends Analytic {
    static final String TAG = "bemetrics";

    public static final String MISSED_EVENT = "missed_event";
    private static final String NUM_KEY = "num_key";
    static final String POLICY_STATUS = "policy_status";

    private final static String versionConfig = "";

    /**
     * Holds the versions object from app_json and starts as an empty JSON object until that
     * arrives.
     */
    static BehaviorSubject<JSONObject> library = BehaviorSubject.createDefault(new JSONObject());
    /**
     * These are replay subjects, so pipelines that subscribe after the JSON has arrived still
     * receive it; each one is fed by a take(1) of its topic.
     */
    static ReplaySubject<JSONObject> appJson = ReplaySubject.create();
    static ReplaySubject<JSONObject> appConfig = ReplaySubject.create();
    /**
     * The value -1 means the stored event count has not been loaded yet; init replaces it once
     * from preferences.
     */
    static BehaviorSubject<Integer> numberEvents = BehaviorSubject.createDefault(-1);
    /**
     * Receives true from GeneralEventsParameters when its device data collection finishes.
     */
    static ReplaySubject<Boolean> eventParamsInit = ReplaySubject.create();

    private final static Map<String, String> customData = null;
    private static String mainDomain;
    private static String reserveDomain;
    private static String innerId = "";
    private static String platform = "";
    private static int configGroupId = -1;
    private static String marketVersion = "";
    private static int techVersion = 0;
    private static Session session;
    /**
     * Emits the first time generateSession runs, which ends the buffering of early events and
     * starts their replay.
     */
    private final static BehaviorSubject<Boolean> isInitialized = BehaviorSubject.create();
    /**
     * Buffers events published before initialization; as a replay subject it hands every buffered
     * event to the flush subscriber, even though that subscriber joins later.
     */
    private final static ReplaySubject<Map<String, Object>> missedEvents = ReplaySubject.create();

    /**
     * Set from app_json's gdpr_support; it is true unless the value is exactly "none", so a
     * missing key, which optString reads as an empty string, also gives true.
     */
    private static Boolean needGdpr;

    /**
     * Created once, by the first successful init, with the application context.
     */
    static EventsStorage eventsStorage;
    private static final PolicyHandler policyHandler = getPolicyHandler();
    private static final AdStatus adStatus = getAdsHandler();

    /**
     * Holds the latest provider-to-version map from ACS; the first session waits for it, and
     * getAcsConfigData reads it.
     */
    private static final BehaviorSubject<Map<String, String>> configData = BehaviorSubject.create();

    static {
        // Java runs static field initializers and static blocks in textual order, so policyHandler
        // and adStatus are already assigned by this point.
        Session.setAdStatus(adStatus);

        // Events published before initialization are buffered and re-sent once initialized
        Observable.mergeArray(
                Rx.subscribe("analytic_system_event"),
                Rx.subscribe("analytic_log_event"),
                Rx.subscribe("analytic_log_timed_event"),
                Rx.subscribe("analytic_custom_event"),
                Rx.subscribe("analytic_error_event"),
                Rx.subscribe("analytic_ad_event"),
                Rx.subscribe("analytic_tech_event")
        )
                .takeUntil(isInitialized)
                .doOnNext(e -> missedEvents.onNext(e))
                .subscribe();

        // Waits for the first initialization, then subscribes to the replayed buffer and
        // republishes each early event; takeUntil has stopped the buffering above by then.
        isInitialized
                .take(1)
                .doOnNext(e -> Logger.d(TAG, "isInitialized"))
                .flatMap(e -> missedEvents)
                .doOnNext(e -> Logger.d(TAG, "missedEvent:" + e))
                .doOnNext(e -> resendEvent(e))
                .subscribe();


        appConfigHandling();
        appJsonHandling();
        newSessionHandling();

        // Logs the hide event on the current session; hides that happen before any session exists
        // are dropped.
        appHide.filter(e -> session != null)
                .doOnNext(e -> session.logAppHideEvent())
                .subscribe();

        // skip(2) drops the first two values, normally the -1 default replayed on subscription and
        // the count that init loads, so only later counts are written back under NUM_KEY.
        numberEvents
                .skip(2)
                .subscribe(n -> PreferenceStorage.putInt(activity.getValue(), "data_preference",
                        NUM_KEY, n), e -> { throw new OnErrorNotImplementedException(e); });

        ACSConfigManager.addListener(new ACSConfigManagerListener() {
            @Override
            public void didUpdateConfigForProviders(AcsConfig acsConfig, List<String> set) {
                Map<String, String> map = new HashMap<>();

                // Maps each updated provider key to its config version, using an empty string when
                // the version is null.
                for (String key : set) {
                    map.put(key,
                            acsConfig.getConfigForProvidersKeys(key).getVersion() != null ?
                            acsConfig.getConfigForProvidersKeys(key).getVersion() :
                            "");
                }

                // Publishing here can release the first-session zip, which needs one value from
                // configData.
                configData.onNext(map);
            }

            @Override
            public void didFetchConfigForProviders(AcsConfig config, List<ACSProvider> set) {
            }

            @Override
            public void didFailToFetchConfigWithErrorForProviders(String errorMessage, List<ACSProvider> set) {
            }
        });

    }

    public static Map<String, String> getCustomData() {
        return customData;
    }

    public static String getMainDomain() {
        return mainDomain;
    }

    public static String getReserveDomain() {
        return reserveDomain;
    }

    public static String getInnerId() {
        return innerId;
    }

    public static String getPlatform() {
        return platform;
    }

    public static int getTechVersion() {
        return techVersion;
    }

    public static String getMarketVersion() {
        return marketVersion;
    }

    static BehaviorSubject<Activity> getActivity() {
        return activity;
    }

    /**
     * Republishes a buffered event on the MISSED_EVENT topic, passing TAG along with it.
     */
    private static void resendEvent(Map<String, Object> e) {
        Rx.publish(MISSED_EVENT, TAG, e);
    }

    private static void appJsonHandling() {

        // Only the first app_json message is used; later messages are ignored.
        Rx.subscribe("app_json", JSONObject.class)
                .take(1)
                .subscribe(json -> appJson.onNext(json), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        // Copies settings into static fields; optString gives an empty string and optInt gives 0
        // for missing keys, so the getters return those values rather than null.
        appJson
                .doOnNext(json -> mainDomain = json.optString("main_analytics_domain"))
                .doOnNext(json -> reserveDomain = json.optString("reserve_analytics_domain"))
                .doOnNext(json -> innerId = json.optString("inner_id"))
                .doOnNext(json -> platform = json.optString("platform"))
                .doOnNext(json -> marketVersion = json.optString("build_name"))
                .doOnNext(json -> techVersion = json.optInt("build_tech_version"))
                .doOnNext(json -> library.onNext(json.optJSONObject("versions")))
                .subscribe(json -> Logger.d(TAG, "Bemetrics parameters were recieved from appJson"), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

    }

    private static void appConfigHandling() {

        // As with app_json, only the first app_config_json message is kept.
        Rx.subscribe("app_config_json", JSONObject.class)
                .take(1)
                .subscribe(json -> appConfig.onNext(json), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        // Parses the smartads_behaviour config group id as an int; if the lookup or the parse
        // throws, configGroupId stays at -1.
        appConfig
                .doOnNext(json -> configGroupId = Integer.parseInt(getAppConfigSmartAdsBehaviorGroupId(json)))
                .subscribe();

    }

    private static void newSessionHandling() {

        // zip waits for one item from each of newSession, an app_json that has an inner_id, and
        // configData, and take(1) handles only that first combination; the ACS map value itself
        // goes unused. needGdpr is set for every app_json item before the inner_id filter runs.
        Observable.zip(newSession, appJson
                .doOnNext(json -> needGdpr = !json.optString("gdpr_support").equals("none"))
                .filter(json -> json.has("inner_id"))
                .map(json -> json.optString("inner_id")),
                configData,
                (ns, id, cd) -> Pair.create(ns, id))
                .take(1)
                .doOnNext(pair -> init(pair.first, pair.second))
                .doOnNext(pair -> GeneralEventsParameters.getInstance(pair.first))
                .doOnNext(pair -> generateSession())
                .doOnNext(pair -> {
                    // Install is logged only on a first launch as recorded by Utils, and before
                    // this session's open event.
                    if (Utils.isFirstLaunch(activity.getValue())) {
                        Utils.firstLaunch(activity.getValue());
                        session.logAppInstallEvent();
                    }
                })
                .doOnNext(pair -> Logger.d(TAG, "install"))
                .doOnNext(pair -> session.logAppOpenEvent())
                .doOnNext(pair -> Logger.d(TAG, "open"))
                .subscribe(pair -> {}, e -> { throw new OnErrorNotImplementedException(e); });

        // Later sessions reuse the inner_id already received and do not wait for configData;
        // withLatestFrom drops any session that arrives before appJson has produced an id, and no
        // install check is made.
        newSession
                .skip(1)
                .withLatestFrom(
                        appJson
                        .filter(json -> json.has("inner_id"))
                        .take(1)
                        .map(json -> json.optString("inner_id")),
                        (ns, id) -> Pair.create(ns, id))
                .doOnNext(pair -> init(pair.first, pair.second))
                .doOnNext(pair -> GeneralEventsParameters.getInstance(pair.first))
                .doOnNext(pair -> generateSession())
                .doOnNext(pair -> session.logAppOpenEvent())
                .subscribe(pair -> {}, e -> { throw new OnErrorNotImplementedException(e); });

    }

    /**
     * Signals initialization before building the Session, then replaces the static session with a
     * new one for the current activity and policy status; only the first signal affects the
     * early-event buffer.
     */
    private static Session generateSession() {
        isInitialized.onNext(true);
        return session = new Session(activity.getValue(), policyHandler.getPolicyStatus());
    }

    /**
     * Walks acs.options and returns meta.config_group_id of the first entry whose provider is
     * smartads_behaviour. For example, options
     * [{provider:x},{provider:smartads_behaviour,meta:{config_group_id:"7"}}] returns "7", which
     * appConfigHandling parses to 7. A missing object or key makes getJSONObject or getString
     * throw a JSONException.
     */
    private static String getAppConfigSmartAdsBehaviorGroupId(JSONObject json) throws Exception {
        JSONArray options = json
                .getJSONObject("acs")
                .getJSONArray("options");

        for (int i = 0; i < options.length(); i++) {
            JSONObject jsonObject = (JSONObject)options.get(i);

            if (jsonObject.getString("provider").equals("smartads_behaviour")) {
                return jsonObject
                        .getJSONObject("meta")
                        .getString("config_group_id");
            }
        }

        // Reached only when no option names that provider.
        throw new Exception("No config group id in app_config.json");
    }

    /**
     * Validates the context and the id, stores the id as innerId, and on the first call also loads
     * the persisted event count and opens EventsStorage.
     */
    public static void init(Context context, String appId) {
        if (context == null) {
            throw new RuntimeException("BeMetrics Context is null!");
        }
        if (!isValidAppId(appId)) {
            RuntimeException exception = new RuntimeException("Invalid innerId");
            Logger.e(TAG, exception);
            throw exception;
        }

        innerId = appId;

        // Loads the stored count only while the -1 placeholder is present, so later calls keep the
        // in-memory count.
        if (numberEvents.getValue() == -1) {
            numberEvents.onNext(PreferenceStorage.getInt(context, "data_preference", NUM_KEY));
        }

        // The crash hook sits inside this check, so it wraps the default handler only once, on the
        // first init.
        if (eventsStorage == null) {
            eventsStorage= new EventsStorage(context.getApplicationContext());
            final Thread.UncaughtExceptionHandler ueh = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // Logs the crash on the current session, then passes the throwable to the
                    // handler that was installed before this one.
                    session.logAppCrashEvent(t, e);
                    ueh.uncaughtException(t, e);
                }
            });
        }
    }

    private static boolean isValidAppId(String appId) {
        return !Utils.isStringEmptyOrNull(appId);
    }

    public static String getVersionConfig() {
        return versionConfig;
    }

    public static int getConfigGroupId() {
        return configGroupId;
    }

    /**
     * Returns the latest ACS map as JSON, or null when no update has arrived yet or the conversion
     * throws.
     */
    public static JSONObject getAcsConfigData() {
        try {
            if (configData.hasValue()) {
                return convertMap(configData.getValue());
            }
        } catch (JSONException e) {
            // Do nothing
        }
        return null;
    }

    private static JSONObject convertMap(Map<String, String> map) throws JSONException {
        JSONObject result = new JSONObject();

        for (Map.Entry<String, String> entity : map.entrySet()) {
            result.put(entity.getKey(), entity.getValue());
        }
        return result;
    }
}
