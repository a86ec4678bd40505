/*
 * Collects analytics events from the app's event bus and from direct calls, turns each one into a
 * JSON event string, and saves it in storage under a block id that a timer replaces every 15
 * seconds. All events pass through the shared logEventBehavior subject. The writer chain adds the
 * parameter list and the device, app and ad fields, then pushes the string into eventsWriter, and
 * the saving chain stores it under the current requestId. Each tick also emits an OldBlocksSender,
 * and stored block ids are handed to it once the policy has been accepted. The subjects are
 * static, so every Session instance shares them.
 */
package com.obrinex.bemetrics;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.obrinex.analytics.AdStatus;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.util.Pair.create;
import static com.obrinex.bemetrics.BeMetrics.appConfig;
import static com.obrinex.bemetrics.BeMetrics.appJson;
import static com.obrinex.bemetrics.BeMetrics.eventParamsInit;
import static com.obrinex.bemetrics.BeMetrics.eventsStorage;
import static com.obrinex.bemetrics.BeMetrics.getAcsConfigData;
import static com.obrinex.bemetrics.BeMetrics.getActivity;
import static com.obrinex.bemetrics.BeMetrics.getConfigGroupId;
import static com.obrinex.bemetrics.BeMetrics.getInnerId;
import static com.obrinex.bemetrics.BeMetrics.getMarketVersion;
import static com.obrinex.bemetrics.BeMetrics.getPlatform;
import static com.obrinex.bemetrics.BeMetrics.getTechVersion;
import static com.obrinex.bemetrics.BeMetrics.library;
import static com.obrinex.bemetrics.BeMetrics.numberEvents;
import static com.obrinex.rxbase.Rx.subscribe;
import static io.reactivex.Observable.interval;
import static io.reactivex.Observable.just;
import static io.reactivex.Observable.merge;
import static io.reactivex.Observable.mergeArray;
import static io.reactivex.Observable.zip;

class Session {
    static final String TAG = "bemetrics-session";
    /**
     * Value that a custom event's "analytic" entry must equal for this module to record the event.
     */
    static final String BEMETRICS = "bemetrics";

    static final String FIELD_EVENT_NAME = "Event";

    /**
     * Sender timer period in milliseconds, so a fresh block id starts every 15 seconds after the
     * immediate first one.
     */
    static final long DEFAULT_INTERVAL_BETWEEN_REQUESTS = 15 * 1000;//ms

    /**
     * Latest sender built by sendEvent on each tick. The stored-blocks chain uses skip(1) to drop
     * the first value it sees, which is the one this BehaviorSubject replays on subscription when
     * it holds one. After that, once policyAccepted has emitted true and storage holds any block
     * ids, it hands the full list of stored ids to each further sender.
     */
    private static BehaviorSubject<OldBlocksSender> oldBlocksSender = BehaviorSubject.create();

    /**
     * Finished JSON event strings from the writer chain. The saving chain skips one value, which
     * is the empty default in a fresh process, and saves each further string under the block id
     * that requestId holds at that moment.
     */
    private static BehaviorSubject<String> eventsWriter = BehaviorSubject.createDefault("");

    //объект соответствующего настроек и констант сборки
    private static GeneralEventsParameters generalEventsParameters;

    /**
     * Every event arrives here as a (name, params) pair. The 100 is only an initial capacity hint,
     * so the subject keeps and replays everything it has received. The writer chain zips the first
     * emission here with the first ones of eventParamsInit, adStatusValue, appJson and appConfig,
     * discards the result, resets sid, and then switchMaps back onto this subject. That re-emits
     * every event, including the one zip consumed and any logged before initialisation, before the
     * chain continues live.
     */
    private static ReplaySubject<Pair<String, Map<String, Object>>> logEventBehavior = ReplaySubject.create(100);
    /**
     * Session id from GeneralEventsParameters.getSystemTimeInSeconds; set at construction and
     * again when the writer chain starts, and written into every event as session_id.
     */
    private static BehaviorSubject<Long> sid = BehaviorSubject.createDefault(0L);

    /**
     * True when the latest ad status is "nothing"; written by sendDisableAd and copied into each
     * event as disable_ad.
     */
    private static BehaviorSubject<Boolean> disableAd = BehaviorSubject.createDefault(false);

    /**
     * Latches to true once a constructor's policyStatus emits true; nothing in this class sets it
     * back to false.
     */
    private static BehaviorSubject<Boolean> policyAccepted = BehaviorSubject.createDefault(false);

    /**
     * Current block id. The sender chain fires once at subscription through startWith(0) and then
     * on every timer tick. Each time it publishes a fresh UUID string here and then calls
     * sendEvent, so events saved between two ticks share one block id.
     */
    private static BehaviorSubject<String> requestId = BehaviorSubject.create();

    /**
     * Latest ad status string, with no default, so the writer's zip waits until setAdStatus
     * delivers a value and no event is written before then.
     */
    private static BehaviorSubject<String> adStatusValue = BehaviorSubject.create();

    CompositeDisposable sessionDisposable = new CompositeDisposable();

    private Context context;

    /**
     * Causes already printed by getStackTrace, used to end the cause chain when one repeats.
     */
    private List<Throwable> causeList = new ArrayList<>();

    /**
     * Resets the shared sid and adds each subscription to sessionDisposable. The sender timer's
     * first tick runs synchronously while it is subscribed: startWith, just and the doOnNext steps
     * emit on the calling thread. As a result, requestId already holds a block id before the
     * saving chain subscribes, and that chain's requestId.take(1) can complete at once.
     */
    public Session(final Context context, final BehaviorSubject<Boolean> policyStatus) {
        this.context = context;

        generalEventsParameters = GeneralEventsParameters.getInstance(context);

        sid.onNext(GeneralEventsParameters.getSystemTimeInSeconds());
        Log.d(TAG, "new session " + sid.getValue());

        // Only true values are forwarded, so a later false from policyStatus leaves policyAccepted
        // true.
        sessionDisposable.add(policyStatus.filter(aBoolean -> aBoolean).subscribe(aBoolean -> policyAccepted.onNext(aBoolean)));

        // System, log and tech events arrive either on their own channel or on missed_event with a
        // matching "id", and both sources are merged. Names for app start, install and hide are
        // dropped here; logAppOpenEvent, logAppInstallEvent and logAppHideEvent push those names
        // directly. The timed, ad, custom and error chains below apply no such name filter and
        // feed the same subject.
        sessionDisposable.add(
                mergeArray(subscribe("analytic_system_event"),
                        subscribe("missed_event").filter(map -> map.get("id").equals("analytic_system_event")),
                        subscribe("analytic_log_event"),
                        subscribe("missed_event").filter(map -> map.get("id").equals("analytic_log_event")),
                        subscribe("analytic_tech_event"),
                        subscribe("missed_event").filter(map -> map.get("id").equals("analytic_tech_event")))
                        .filter(stringObjectMap -> !stringObjectMap.get("event_name").equals(Event.APP_START_SYS.getName()))
                        .filter(stringObjectMap -> !stringObjectMap.get("event_name").equals(Event.APP_INSTALL_SYS.getName()))
                        .filter(stringObjectMap -> !stringObjectMap.get("event_name").equals(Event.APP_HIDE_SYS.getName()))
                        .map(map -> makeMap(map))
                        .subscribe(stringMapPair -> logEventBehavior.onNext(stringMapPair), error -> {
                            // Throwing from the error callback hands the failure to RxJava's
                            // global error handling instead of dropping it; the chains below do
                            // the same.
                            throw new OnErrorNotImplementedException(error);
                        }));

        //logTimedEvent
        sessionDisposable.add(
                merge(subscribe("analytic_log_timed_event"),
                        subscribe("missed_event").filter(stringObjectMap -> stringObjectMap.get("id").equals("analytic_log_timed_event")))
                        .map(map -> makeMap(map))
                        .subscribe(stringMapPair -> logEventBehavior.onNext(stringMapPair), error -> {
                            throw new OnErrorNotImplementedException(error);
                        }));

        //ad events
        sessionDisposable.add(
                merge(subscribe("analytic_ad_event"),
                        subscribe("missed_event").filter(stringObjectMap -> stringObjectMap.get("id").equals("analytic_ad_event")),
                        subscribe("analytic_custom_event").filter(stringStringMap -> stringStringMap.get("analytic").equals(BEMETRICS)),
                        subscribe("missed_event").filter(stringObjectMap -> stringObjectMap.get("id").equals("analytic_custom_event")).filter(stringObjectMap -> stringObjectMap.get("analytic").equals(BEMETRICS)))
                        .map(map -> makeMap(map))
                        .subscribe(stringMapPair -> logEventBehavior.onNext(stringMapPair), onError -> {
                            throw new OnErrorNotImplementedException(onError);
                        }));

        //error events
        sessionDisposable.add(
                merge(subscribe("analytic_error_event"),
                        subscribe("missed_event").filter(stringObjectMap -> stringObjectMap.get("id").equals("analytic_error_event")))
                        .map(map -> makeMap(map))
                        .subscribe(stringMapPair -> logEventBehavior.onNext(stringMapPair), error -> {
                            throw new OnErrorNotImplementedException(error);
                        }));

        //sender
        sessionDisposable.add(interval(DEFAULT_INTERVAL_BETWEEN_REQUESTS, TimeUnit.MILLISECONDS)
                .startWith(0L)
                .doOnNext(aLong -> Logger.v(TAG, "generateBlockId " + aLong + " " + Thread.currentThread().getName()))
                .flatMap(aLong -> generateBlockId())
                .doOnNext(s -> requestId.onNext(s))
                .doOnNext(s -> sendEvent())
                .doOnError(throwable -> Logger.e(TAG, throwable.getMessage()))
                .subscribe(aLong -> Logger.d(TAG, "start send oldBlock"), Throwable::printStackTrace));

        //основной writer
        sessionDisposable.add(zip(eventParamsInit, adStatusValue,
                logEventBehavior, appJson, appConfig, (b, s, event, jsonObject, jsonObject1) -> event)
                .take(1)
                .doOnNext(s -> sid.onNext(GeneralEventsParameters.getSystemTimeInSeconds()))
                .switchMap(v -> logEventBehavior)
                .doOnNext(s -> Logger.d("logevent", s.first))
                .map(stringJSONPair -> makeEventProperties(stringJSONPair))
                .map(stringJSONPair -> makeEventString(stringJSONPair))
                .subscribe(s -> eventsWriter.onNext(s), t -> {
                    throw new OnErrorNotImplementedException(t);
                }));

        //stored blocks are sent once the policy has been accepted
        sessionDisposable.add(oldBlocksSender.skip(1)
                .withLatestFrom(policyAccepted.filter(aBoolean -> aBoolean).take(1), (oldBlocksSender1, accepted) -> oldBlocksSender1)
                .filter(oldBlocksSender1 -> !eventsStorage.readBlocksIds().isEmpty())
                .doOnNext(oldBlocksSender1 -> oldBlocksSender1.send(eventsStorage.readBlocksIds()))
                .doOnNext(oldBlocksSender1 -> Logger.d(TAG, "try send old blocks. current: " + (requestId.hasValue() ? requestId.getValue() : null)))
                .subscribe());

        //events are saved under the current block id
        sessionDisposable.add(eventsWriter
                .skip(1)
                .flatMap(s -> requestId.take(1).doOnNext(s1 -> eventsStorage.save(s1, s)).map(s2 -> s))
                .subscribe(s -> Logger.d(TAG, s)));
    }

    /**
     * Block ids are random UUID strings, so each tick yields a distinct id.
     */
    private static Observable<String> generateBlockId() {
        return just(UUID.randomUUID())
                .map(uuid -> uuid.toString());
    }

    /**
     * Pairs the first activity from getActivity with the current block id and publishes them as a
     * new OldBlocksSender; if either source has not emitted yet, the emission waits for it.
     */
    static void sendEvent() {
        getActivity().take(1).flatMap(activity ->
                requestId.take(1)
                        .doOnNext(blocksID -> oldBlocksSender.onNext(new OldBlocksSender(activity, blocksID))))
                .subscribe(o -> Logger.d(TAG, "oldBlocksSender handl"), t -> Logger.e(TAG, t.getMessage()));
    }

    /**
     * Turns a bus message into a (name, params) pair. event_name becomes the name, and the entries
     * of "map" are copied into a new HashMap, so a missing map yields an empty one. The "map"
     * value must be a HashMap or null, or the cast throws.
     */
    private static Pair<String, Map<String, Object>> makeMap(Map<String, Object> eventMap) {
        String event = (String) eventMap.get("event_name");
        HashMap<String, Object> map = (HashMap<String, Object>) eventMap.get("map");
        Map<String, Object> newMap = new HashMap<>();

        if (map != null) {
            newMap.putAll(map);
        }

        return create(event, newMap);
    }

    //составление параметров события
    private static Pair<String, JSONArray> makeEventProperties(final Pair<String, Map<String, Object>> event) {
        // Builds one {name, type, value} object per parameter; a null map gives an empty array.
        // type comes from the last segment of the value's class name, upper-cased and looked up in
        // Type. For example, an Integer gives "class java.lang.Integer" → INTEGER → "int", and a
        // Double gives "float". A class not listed in Type, or a null value, makes the lookup
        // throw and keeps "string".
        JSONArray properties = new JSONArray();

        if (event.first.equals("analytic_error_event")) {
            properties = new JSONArray();
        }

        if (event.second != null) {
            for (Map.Entry<String, Object> stringObjectEntry : event.second.entrySet()) {
                JSONObject prop = new JSONObject();
                try {
                    prop.put("name", stringObjectEntry.getKey());
                    String type = "string";
                    // Booleans become "1" or "0"; anything else is converted by string
                    // concatenation, so a Long keeps all its digits and null becomes "null".
                    String s = "" + (stringObjectEntry.getValue() instanceof Boolean ? (((Boolean) stringObjectEntry.getValue()) ? 1 : 0) : stringObjectEntry.getValue());
                    try {
                        String[] split = stringObjectEntry.getValue().getClass().toString().split("\\.");
                        type = Type.valueOf(split[split.length - 1].toUpperCase(Locale.ROOT)).type;
                    } catch (Exception e1) {

                        Logger.d(TAG, e1.getMessage());
                    }
                    prop.put("type", type);
                    prop.put("value", s);

                    properties.put(prop);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.d(TAG, e.getStackTrace().toString());
                }
            }
        }
        return create(event.first, properties);
    }

    /**
     * Increments the shared numberEvents counter before building the record and uses the new value
     * as sequence_number, so consecutive events get consecutive numbers.
     */
    private static String makeEventString(Pair<String, JSONArray> stringJSONArrayPair) {

        numberEvents.onNext(numberEvents.getValue() + 1);
        JSONObject jsonEvent = new JSONObject();
        boolean isCustom = true;

        try {
            // A name that matches an Event constant takes its flag, and every listed constant is
            // false: "app_start_sys" → APP_START_SYS → false. Any other name makes valueOf throw
            // and leaves custom true.
            isCustom = Event.valueOf(stringJSONArrayPair.first.toUpperCase(Locale.ROOT)).getIsCustom();
        } catch (Exception e) {
        }
        Logger.d(TAG, "\n MAKE EVENT STRING");

        try {
            // Device, app and ad fields are read here, when the event is built, so disable_ad and
            // ad_status reflect the status at build time rather than when the event was logged.
            jsonEvent.put("session_id", sid.getValue());
            jsonEvent.put("event_name", stringJSONArrayPair.first);

            jsonEvent.put("event_properties", stringJSONArrayPair.second); //Events Params
            jsonEvent.put("timestamp", generalEventsParameters.getSystemTimeInSeconds());
            jsonEvent.put("sequence_number", numberEvents.getValue());
            jsonEvent.put("device_manufacturer", generalEventsParameters.getManufacture());
            jsonEvent.put("device_model", generalEventsParameters.getModel());
            jsonEvent.put("os_name", generalEventsParameters.getOS());
            jsonEvent.put("platform", getPlatform());
            jsonEvent.put("config_group_id", getConfigGroupId());
            jsonEvent.put("os_version", generalEventsParameters.getOSVersion());
            jsonEvent.put("country", generalEventsParameters.getCountry());
            jsonEvent.put("language", generalEventsParameters.getLocale());
            jsonEvent.put("timezone_offset", generalEventsParameters.getTimezoneOffset());
            jsonEvent.put("connection_type", generalEventsParameters.getConnectionType());
            jsonEvent.put("timezone", generalEventsParameters.getTimezoneId());
            jsonEvent.put("carrier_name", generalEventsParameters.getCarrierName());
            jsonEvent.put("device_id", generalEventsParameters.getDeviceId());
            jsonEvent.put("device_name", generalEventsParameters.getDeviceName());
            jsonEvent.put("device_idfv", generalEventsParameters.getAndroidId());
            jsonEvent.put("device_idfa", generalEventsParameters.getGaidId());
            jsonEvent.put("screen_height", generalEventsParameters.getScreenHeight());
            jsonEvent.put("screen_width", generalEventsParameters.getScreenWidth());
            jsonEvent.put("bundle_id", generalEventsParameters.getBundle());
            jsonEvent.put("inner_id", getInnerId());
            jsonEvent.put("version_name", getMarketVersion());
            jsonEvent.put("technical_version", getTechVersion());
            jsonEvent.put("library", library.getValue().toString());
            jsonEvent.put("disable_ad", disableAd.getValue());
            jsonEvent.put("ad_status", adStatusValue.getValue());
            jsonEvent.put("config_provider_versions", getAcsConfigData());
            jsonEvent.put("custom", isCustom);

        } catch (JSONException e) {
            // On a JSONException the fields put so far are still returned as the event string.
            e.printStackTrace();
        }
        return jsonEvent.toString();
    }

    /**
     * Counts the frames the two traces share, comparing from the bottom of each and stopping at
     * the first difference. For example, [a, b, x, y] against parent [c, x, y] matches y and then
     * x; b then differs from c, giving 2.
     */
    private static int countDuplicates(StackTraceElement[] stackTrace, StackTraceElement[] parentStack) {
        int duplicates = 0;
        int thisIndex = stackTrace.length;
        int parentIndex = parentStack.length;
        while (--thisIndex >= 0 && --parentIndex >= 0) {
            StackTraceElement thisElement = stackTrace[thisIndex];
            StackTraceElement parentElement = parentStack[parentIndex];
            if (thisElement.equals(parentElement)) {
                duplicates++;
            } else {
                break;
            }
        }
        return duplicates;
    }

    /**
     * Each status string updates disableAd first and then adStatusValue. The first one also
     * releases the writer chain's zip.
     */
    public static void setAdStatus(AdStatus adStatus) {
        adStatus.getAdStatus()
                .doOnNext(s -> sendDisableAd(s))
                .subscribe(adStatus1 -> adStatusValue.onNext(adStatus1));

    }

    /**
     * Only the exact string "nothing" marks ads as disabled; any other status sets false.
     */
    private static void sendDisableAd(String a) {
        if (a.equals("nothing")) {
            disableAd.onNext(true);
        } else {
            disableAd.onNext(false);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads the shared sid, which a later Session construction or writer start overwrites.
     */
    public Long getSid() {
        return sid.getValue();
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    /**
     * Pushes straight into the replay subject, skipping the bus filters; null params end up as an
     * empty property array.
     */
    public void logEvent(final String name, final Map<String, Object> params) {
        logEventBehavior.onNext(create(name, params));
    }


    /**
     * Records the event the same way as logEvent(name), with no params.
     */
    public void logTimedEvent(String name) {
        logEvent(name, null);
    }

    public void logAppInstallEvent() {
        logEventBehavior.onNext(create(Event.APP_INSTALL_SYS.getName(), null));
    }

    //открытие приложения
    public void logAppOpenEvent() {
        logEventBehavior.onNext(create(Event.APP_START_SYS.getName(), null));
    }

    //скрытие приложения
    public void logAppHideEvent() {
        logEventBehavior.onNext(create(Event.APP_HIDE_SYS.getName(), null));
    }

    //краш
    public void logAppCrashEvent(Thread thread, Throwable ex) {

        // The stacktrace property holds the thread's description on the first line, followed by
        // text laid out like Throwable.printStackTrace.
        StringBuilder stackTrace = new StringBuilder();
        stackTrace.append(thread.toString()).append("\n");
        stackTrace.append(getStackTrace(ex, new StringBuilder(), "", null));

        Map<String, Object> map = new HashMap<>();
        map.put("stacktrace", stackTrace.toString());

        logEventBehavior.onNext(create(Event.APP_CRASH_SYS.getName(), map));
    }

    /**
     * Appends the throwable's toString, then one "\tat" line per frame. For a cause, the frames it
     * shares at the bottom with the enclosing trace collapse into "... n more": a cause with 5
     * frames whose last 3 match prints 2 frames and "... 3 more". It recurses through getCause
     * with the current stack as parentStack and returns the builder's whole text.
     */
    private String getStackTrace(final Throwable throwable, StringBuilder builder, String prefix,
                                 final StackTraceElement[] parentStack) {
        builder.append(throwable.toString()).append("\n");

        StackTraceElement[] stack = throwable.getStackTrace();
        if (stack != null) {
            int duplicates = parentStack != null ? countDuplicates(stack, parentStack) : 0;
            for (int i = 0; i < (stack.length - duplicates); i++) {
                builder.append(prefix)
                        .append("\tat ")
                        .append(stack[i].toString())
                        .append("\n");
            }

            if (duplicates > 0) {
                builder.append(prefix)
                        .append("\t... ")
                        .append(duplicates)
                        .append(" more")
                        .append("\n");
            }

        }

        Throwable cause = throwable.getCause();

        if (cause != null && cause != throwable) {

            // A cause already in causeList ends the output. The list belongs to this Session and
            // is not cleared, so a cause recorded in an earlier call also ends it.
            if (!causeList.contains(cause)) {
                causeList.add(cause);
            } else {
                return builder.toString();
            }

            builder.append(prefix)
                    .append("Caused by: ");

            getStackTrace(cause, builder, prefix, stack);
        }

        return builder.toString();
    }

    /**
     * Built-in event names with their custom flag. Each constant's identifier is its name
     * upper-cased, which lets makeEventString map a name back through valueOf.
     */
    public enum Event {
        APP_INSTALL_SYS("app_install_sys", false),
        APP_START_SYS("app_start_sys", false),
        APP_HIDE_SYS("app_hide_sys", false),
        ADS_SHOW_SYS("ads_show_sys", false),
        ADS_CLICK_SYS("ads_click_sys", false),
        ADS_CLOSE_SYS("ads_close_sys", false),
        REWARD_SHOW_SYS("reward_show_sys", false),
        REWARD_CLICK_SYS("reward_click_sys", false),
        REWARD_CLOSE_SYS("reward_close_sys", false),
        REWARD_COMPLETE_SYS("reward_complete_sys", false),
        POLICY_ACCEPT_SYS("policy_accept_sys", false),
        POLICY_REVOKE_SYS("policy_revoke_sys", false),
        APP_CRASH_SYS("app_crash_sys", false);

        private String name;
        private boolean isCustom;

        Event(String name, boolean isCustom) {
            this.name = name;
            this.isCustom = isCustom;
        }

        public String getName() {
            return name;
        }

        public boolean getIsCustom(){
            return isCustom;
        }
    }

    /**
     * Maps the upper-cased simple class name of a parameter value to the type written in its
     * property: integral types and Boolean give "int", Float and Double give "float", Character
     * and String give "string".
     */
    public enum Type {
        BOOLEAN("int"),
        BYTE("int"),
        SHORT("int"),
        INTEGER("int"),
        LONG("int"),
        CHAR("string"),
        STRING("string"),
        FLOAT("float"),
        DOUBLE("float");

        private String type;

        Type(String type) {
            this.type = type;
        }

        /**
         * Narrows a value to its wire form: Short to int, Double to float, Boolean to 1 or 0,
         * Character to String, and Long clamped to the int range. For example, 3000000000L becomes
         * 2147483647. The value must be the boxed class matching the constant, or the cast throws.
         */
        public Object convert(Object value) {
            switch (this) {
                case SHORT:
                    return ((Short) value).intValue();
                case CHAR:
                    return value.toString();
                case STRING:
                    return value.toString();
                case DOUBLE:
                    return ((Double) value).floatValue();
                case INTEGER:
                    return value;
                case LONG:
                    Long aLong = (Long) value;
                    if (aLong > Integer.MAX_VALUE) return Integer.MAX_VALUE;
                    if (aLong < Integer.MIN_VALUE) return Integer.MIN_VALUE;
                    return aLong.intValue();
                case FLOAT:
                    return value;
                case BOOLEAN:
                    return (Boolean) value ? 1 : 0;
                case BYTE:
                    return value;
            }
            return value;
        }
    }
}
