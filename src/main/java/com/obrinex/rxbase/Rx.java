/*
 * Routes string-keyed events through one shared publish subject, Wrapper.events, which carries
 * maps of String to Object. publish and publishMainThread flatten an id, a sender and a flat
 * argument list into one ordered map and push it into the subject. The subscribe variants filter
 * that stream by the map's ID entry and deliver each match on the main, io or computation
 * scheduler. A match is delivered as the whole map, as its VALUE entry cast to a type, or as its
 * sender.
 */
package com.obrinex.rxbase;

import android.app.Activity;
import android.util.Pair;

import com.obrinex.utils.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess"})
public final class Rx {
    // Log tag for the report written when makeEvent meets a null argument.
    private static final String TAG = "Rx-base";

    public static final String ARGUMENTS_FIELD = "arguments";
    public static final String ITEMS = "items";

    public static final String ECO_ERROR = "eco_error";
    public static final String FULLSCREEN_FIELD = "fullscreen";
    public static final String STANDARD_FIELD = "standard";
    public static final String LAUNCH_SCREEN_FIELD = "launch_screen";
    public static final String CARROUSEL_FIELD = "carrousel";
    public static final String INTERSTITIAL_FIELD = "interstitial";
    public static final String REWARDED_FIELD = "rewarded";
    public static final String NATIVE_FIELD = "native";
    public static final String OFFER_FIELD = "offer";

    public static final String UID_KEY = "uid_key";
    public static final String APP_JSON = "app_json";
    public static final String APP_CONFIG_JSON = "app_config_json";
    public static final String DEFAULT_STORAGE_CONFIG_JSON = "default_storage_config_json";
    public static final String DATA_SIGNATURE = "data_signature";
    public static final String DATA_PREFERENCE = "data_preference";

    public static final String APP_START = "app_start";
    public static final String APP_HIDE = "app_hide";
    public static final String APP_VISIBLE = "app_visible";

    //ads event
    public static final String ITEM_LOADED = "item_loaded";
    public static final String ITEM_SHOWN = "item_shown";
    public static final String ITEM_CLOSED = "item_closed";
    public static final String ITEM_CLICKED = "item_clicked";
    public static final String ITEM_COMPLETED = "item_completed";
    public static final String ITEM_REWARDED = "item_rewarded";
    public static final String ITEM_FAILED = "item_failed";
    public static final String ITEM_FAILED_TO_SHOW = "item_failed_to_show";
    public static final String SMART_AD_LOADED = "smart_ad_loaded";
    public static final String SKIP_FLOW = "skip_flow";
    public static final String AD_STATUS_CHANGED = "ad_status_changed";

    public static final String INTERNET_STATUS_OFF = "internet_status_off";
    public static final String INTERNET_STATUS_ON = "internet_status_on";

    public static final String POLICY_SHOWN = "policy_shown";
    public static final String POLICY_CLOSED = "policy_closed";
    public static final String POLICY_ACCEPTED = "policy_accepted";
    public static final String POLICY_REVOKED = "policy_revoked";
    public static final String POLICY_NONE = "policy_none";
    public static final String POLICY_READY = "policy_ready";

    public static final String SHOW_POLICY_CONTENT_FIELD = "show_policy_content";
    public static final String SHOW_POLICY_CONTENT_LOCAL_FIELD = "show_policy_content_local";
    public static final String SHOW_REGISTER_POLICY_CONTENT_FIELD = "show_register_policy_content";
    public static final String SHOW_REGISTER_POLICY_CONTENT_LOCAL_FIELD = "show_register_policy_content_local";


    public static final String GDPR_SUPPORT_DEFAULT_VALUE = "default";
    public static final String GDPR_SUPPORT_CUSTOM_VALUE = "custom";
    public static final String GDPR_SUPPORT_NONE_VALUE = "none";
    public static final String GDPR_SUPPORT = "gdpr_support";
    public static final String GDPR_AUTH = "auth_gdpr";

    //analytic event
    public static final String ANALYTIC_DATA = "analytic_data";
    public static final String ANALYTIC_CUSTOM_EVENT = "analytic_custom_event";
    public static final String ANALYTIC_SYSTEM_EVENT = "analytic_system_event";
    public static final String ANALYTIC_ERROR_EVENT = "analytic_error_event";
    public static final String ANALYTIC_AD_EVENT = "analytic_ad_event";
    public static final String ANALYTIC_APP_EVENT = "analytic_app_event";
    public static final String ANALYTIC_LOG_TIMED_EVENT = "analytic_log_timed_event";
    public static final String ANALYTIC_LOG_EVENT = "analytic_log_event";
    public static final String ANALYTIC_INNER_LOG_EVENT = "analytic_inner_log_event";
    public static final String ANALYTIC_REVENUE_LOG_EVENT = "analytic_revenue_log_event";

    public static final String ADS_SHOW = "ads_show";
    public static final String ADS_CLICK = "ads_click";
    public static final String ADS_CLOSE = "ads_close";

    //content event
    public static final String PURCHASE_DATA = "purchase_data";

    //properties
    public static final String VALUE = "value";
    // ID, SENDER and VALUE are the keys makeEvent writes into event maps: ID and SENDER always,
    // VALUE only when the argument list has an odd length.
    public static final String ID = "id";
    public static final String THROWABLE = "throwable";
    public static final String STACKTRACE = "stacktrace";
    public static final String MODULE = "module";
    public static final String MESSAGE = "message";
    public static final String PRODUCT_ID_FIELD = "product_id";
    public static final String PRICE_FIELD = "price";
    public static final String QUANTITY_FIELD = "quantity";
    public static final String EVENT_NAME = "event_name";
    public static final String BANNER_ID_FIELD = "banner_id";
    public static final String TYPE_FIELD = "type";
    public static final String CONTEXT_FIELD = "context";
    public static final String CONTENT_VIEW_FIELD = "content_view";
    public static final String AD_KIND_FIELD = "ad_kind";
    public static final String RECEIPT_FIELD = "receipt";
    public static final String ORDER_FIELD = "order";
    public static final String INDEX = "index";

    //params
    public static final String SENDER = "sender";
    public static final String MAP = "map";
    public static final String PARAMS = "params";

    // Keeps events whose ID entry equals id, calling equals on the event's own value, so every map
    // pushed into the subject needs an ID entry; makeEvent always adds one.
    // subscribeOn(computation) only moves the subscription call, since a PublishSubject emits on
    // whichever thread calls onNext. The round trip through a Flowable does not change the items,
    // and callers pick the delivery thread with their own observeOn.
    private static Observable<Map<String, Object>> subscribeInternal(PublishSubject<Map<String, Object>> rx, String id) {
        return rx
                .filter(data -> data.get(ID).equals(id))
                .subscribeOn(Schedulers.computation())
                .toFlowable(BackpressureStrategy.BUFFER)
                .toObservable();
    }

    // Reads the VALUE entry and casts it, so a value of another type ends the stream with a
    // ClassCastException. Events published with an even argument count have no VALUE entry, and
    // map then yields null, which RxJava 2 turns into an error.
    private static <T> Observable<T> subscribeValue(PublishSubject<Map<String, Object>> rx, String id, Class<T> type) {
        return subscribeInternal(rx, id).map(data -> data.get(VALUE)).cast(type);
    }

    public static <T> Observable<T> subscribe(String id, Class<T> type) {
        return subscribeValue(Wrapper.events, id, type).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Map<String, Object>> subscribe(String id) {
        return subscribeInternal(Wrapper.events, id).observeOn(AndroidSchedulers.mainThread());
    }

    // Same map as subscribe(id), but delivered on the io scheduler; the computation variants below
    // differ only in scheduler.
    public static Observable<Map<String, Object>> subscribeOnIo(String id) {
        return subscribeInternal(Wrapper.events, id).observeOn(Schedulers.io());
    }

    public static <T> Observable<T> subscribeOnIo(String id, Class<T> type) {
        return subscribeValue(Wrapper.events, id, type).observeOn(Schedulers.io());
    }

    public static Observable<Map<String, Object>> subscribeOnComputation(String id) {
        return subscribeInternal(Wrapper.events, id).observeOn(Schedulers.computation());
    }

    public static <T> Observable<T> subscribeOnComputation(String id, Class<T> type) {
        return subscribeValue(Wrapper.events, id, type).observeOn(Schedulers.computation());
    }

    // Reads the VALUE entry as an Activity on the main thread; any other value type fails the
    // cast.
    public static Observable<Activity> subscribeToLifecycle(String id) {
        return subscribeValue(Wrapper.events, id, Activity.class).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> subscribePublisher(String id) {
        return subscribeInternal(Wrapper.events, id)
                .map(data -> (String) data.get(SENDER))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Pair<String, Map<String, Object>>> subscribePublisherWithMap(String id) {
        return subscribeInternal(Wrapper.events, id)
                .map(data -> {
                    String sender = (String) data.get(SENDER);
                    // Copies into a fresh HashMap so that removing SENDER and ID leaves untouched
                    // the map that other subscribers of the same event receive; the copy loses the
                    // insertion order.
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(data);
                    map.remove(SENDER);
                    map.remove(ID);

                    return Pair.create(sender, map);
                }).observeOn(AndroidSchedulers.mainThread());
    }

    // Reads arr as key/value pairs: buffer(2) groups it in twos, each pair maps key arr[i] (which
    // must be a String) to arr[i+1], and a lone last element goes under VALUE. For example,
    // publish(ITEM_SHOWN, "s", TYPE_FIELD, "x", 5) yields {id=item_shown, sender=s, type=x,
    // value=5}. The singleton maps are merged in order into one LinkedHashMap, so a later key
    // overwrites an earlier one, including ID or SENDER.
    private static Observable<Map<String, Object>> makeEvent(String id, String sender, Object... arr) {
        // fromArray stops with an error at the first null element, and onErrorReturn emits the
        // Throwable in its place. So {"k", null, "j", 2} maps k to the Throwable and drops the
        // rest, while a null at an even index leaves the Throwable alone, stored under VALUE. The
        // ID and SENDER maps come first, so takeLast(1) always emits the merged map.
        return Observable
                .<Map<String, Object>>just(Collections.singletonMap(ID, id))
                .concatWith(Observable.just(Collections.singletonMap(SENDER, sender)))
                .concatWith(Observable
                        .fromArray(arr)
                        .doOnError(e -> Logger.e(TAG, makeEventExceptionReport(id, sender, arr), e))
                        .onErrorReturn(throwable -> throwable)
                        .buffer(2)
                        .map(o -> Collections.singletonMap(o.size() == 1 ? VALUE : (String) o.get(0), o.size() == 1 ? o.get(0) : o.get(1)))
                )
                .toList()
                .toObservable()
                .concatMap(maps -> Observable
                        .just(new LinkedHashMap<String, Object>())
                        .concatMap(linkedHashMap -> Observable
                                .fromIterable(maps)
                                .doOnNext(linkedHashMap::putAll)
                                .takeLast(1)
                                .map(stringObjectMap -> linkedHashMap)));

    }

    // Renders arr as [a,b,...], with null printed as null, and names the first null: an even index
    // means a key was null, an odd one means the value after key arr[i-1]. For {"k", null},
    // nullPosition is 1, giving "Value for key 'k' is null:". It depends on arr holding a null,
    // the only error fromArray raises here.
    private static String makeEventExceptionReport(String id, String sender, Object[] arr) {
        String arg = "[";
        int nullPosition = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == null && nullPosition == -1) {
                nullPosition = i;
            }
            arg += arr[i];
            if (i != arr.length - 1) {
                arg += ",";
            }
        }
        arg += "]";
        return "makeEvent(" + id + "," + sender + "," + arg + "):\n" + (nullPosition % 2 == 0 ? "Keyname is null:" : "Value for key '" + arr[nullPosition - 1] + "' is null:");
    }

    // Subscribes with no scheduler, so the chain runs synchronously and the map reaches
    // Wrapper.events on the caller's thread before publish returns.
    public static void publish(String id, String sender, Object... arr) {
        makeEvent(id, sender, arr).subscribe(Wrapper.events::onNext);
    }

    // Pushes the event later from the main thread, after this method returns, so events sent here
    // and through publish may reach subscribers in a different order from the calls.
    public static void publishMainThread(String id, String sender, Object... arr) {
        makeEvent(id, sender, arr).observeOn(AndroidSchedulers.mainThread()).subscribe(Wrapper.events::onNext);
    }
}
