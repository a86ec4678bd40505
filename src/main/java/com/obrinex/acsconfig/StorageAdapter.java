/*
 * Keeps ACS provider settings in two shared static states: current, which is applied, and waiting,
 * which is received but not yet applied. Both are saved as JSON strings in the acs_preference
 * store. A static initializer waits for the first default_storage_config_json event while an
 * activity is known, then chooses the cached or default JSON, loads every provider into waiting
 * and promotes them to current through applyConfig. Preference reads and writes use lastActivity,
 * so an activity must have been created or resumed first.
 */
package com.obrinex.acsconfig;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.AssetsUtils;
import com.obrinex.utils.Logger;
import com.obrinex.utils.Strings;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StorageAdapter {

    static final String TAG = "StorageAdapter";

    private static final String ACS_PREFERENCE = "acs_preference";
    private static final String CURRENT_CONFIG = "current_storage_config_json";
    private static final String WAITING_CONFIG = "waiting_storage_config_json";
    private static final String VERSION = "version";
    /**
     * Fed by each created or resumed activity; its latest value is the context for every
     * preference read and write here.
     */
    static BehaviorSubject<Activity> lastActivity = BehaviorSubject.create();

    private static final BehaviorSubject<JSONObject> appconfig = BehaviorSubject.create();
    /**
     * Replays the current config together with the keys promoted by the latest applyConfig call.
     */
    private static BehaviorSubject<Pair<AcsConfig, List<String>>> updateAcsConfig = BehaviorSubject.create();
    /**
     * Current and waiting start empty and are changed in place; applyConfig re-emits the same
     * current instance so subscribers see the change.
     */
    private static BehaviorSubject<AcsConfig> currentAcsConfig = BehaviorSubject.createDefault(new AcsConfig());
    private static BehaviorSubject<AcsConfig> waitingAcsConfig = BehaviorSubject.createDefault(new AcsConfig());


    static {
        // Mirrors each app_config_json event into appconfig.
        Rx.subscribe("app_config_json", JSONObject.class)
                .doOnNext(appconfig::onNext)
                .subscribe();

        // withLatestFrom drops any default config that arrives before lastActivity has a value,
        // and the later take(1) keeps only the first combined result. Each top-level key of the
        // chosen JSON is then added to waiting as a provider, and its value is cast to JSONObject,
        // so a non-object value ends the chain in the error logger. The collected keys then go to
        // applyConfig.
        Rx.subscribe("default_storage_config_json", JSONObject.class)
                .withLatestFrom(lastActivity.observeOn(Schedulers.computation()).take(1), (o, activity) -> {
                    // Runs before the cache is read, so after a version change both caches are
                    // already empty and the default JSON is used.
                    checkUpdateApp(activity);
                    String cacheConfigStringValue = getCacheStringValue(activity, CURRENT_CONFIG);
                    if (cacheConfigStringValue.isEmpty())
                        return o;
                    else {
                        // A cached current config wins over the default; cached waiting entries
                        // are layered on top, so they replace current entries that share a key.
                        JSONObject current = new JSONObject(cacheConfigStringValue);
                        String waitingConfigStringValue = getCacheStringValue(activity, WAITING_CONFIG);
                        if (waitingConfigStringValue.isEmpty())
                            return current;
                        else
                            return mergeJson(current, new JSONObject(waitingConfigStringValue));
                    }

                })
                .take(1)
                .flatMap(jsonObject -> Flowable.range(0, jsonObject.length()).
                        map(index -> jsonObject.names().optString(index))
                        .map(key -> Pair.create(key, jsonObject.opt(key)))
                        .toObservable())
                .doOnNext(pair -> waitingAcsConfig.getValue()
                        .addAcsProvider(pair.first, new ACSProviderConfig((JSONObject) pair.second)))
                .map(pair -> pair.first)
                .toList()
                .toObservable()
                .flatMap(keys -> applyConfig(keys).toObservable())
                .subscribe(s -> Logger.d(TAG, "set default config: " + s),
                        e -> Logger.e(TAG, e.getMessage()));

        // Subscribed last, which is fine because the pipeline above only needs lastActivity to
        // hold a value by the time its event arrives.
        Observable.merge(ActivityCallback.onCreated, ActivityCallback.onResumed)
                .subscribe(activity -> lastActivity.onNext(activity));
    }

    /**
     * On the first run the stored version is empty and differs from versionName, so the version is
     * stored. A lookup failure sets the version to empty, which clears the caches only if a
     * version had been stored.
     */
    private static void checkUpdateApp(Activity activity) {
        String lastVersion = getCacheStringValue(activity, VERSION);
        String currentVersion;
        try {
            currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = "";
            e.printStackTrace();
        }
        if (!currentVersion.equals(lastVersion)) {
            Logger.d(TAG, "clear CURRENT_CONFIG and WAITING_CONFIG, because update");
            setCacheConfig(activity, currentVersion, VERSION);
            setCacheConfig(activity, "", CURRENT_CONFIG);
            setCacheConfig(activity, "", WAITING_CONFIG);
        }
    }

    /**
     * Copies first's top-level entries, then second's, so a shared key takes the second value:
     * {a:1,b:2} and {b:3} give {a:1,b:3}. Nested objects are replaced whole, not merged.
     */
    private static JSONObject mergeJson(JSONObject first, JSONObject second) throws JSONException {
        JSONObject mergedJson = new JSONObject();
        Iterator<String> firstKeys = first.keys();
        Iterator<String> secondKeys = second.keys();
        while (firstKeys.hasNext()) {
            String key = firstKeys.next();
            mergedJson.put(key, first.get(key));
        }
        while (secondKeys.hasNext()) {
            String key = secondKeys.next();
            mergedJson.put(key, second.get(key));
        }
        return mergedJson;
    }

    /**
     * Returns an empty string when the key is absent; callers treat empty as no cache.
     */
    public static String getCacheStringValue(Activity activity, String key) {
        String str = PreferenceStorage.getString(activity.getApplicationContext(), ACS_PREFERENCE, key, "");
        Logger.d(TAG, "get_" + key + ":" + str);
        return str;
    }

    /**
     * Takes the value before the key, the reverse of getCacheStringValue.
     */
    public static void setCacheConfig(Activity activity, String config, String key) {
        PreferenceStorage.putString(activity.getApplicationContext(), ACS_PREFERENCE, key, config);
        Logger.d(TAG, "save_" + key + ":" + config);
    }

    /**
     * Creates a random UUID on first use and stores it under uid_key, so later calls return the
     * same id.
     */
    static String getUid() {
        String uid = PreferenceStorage.getString(lastActivity.getValue(), "data_preference", "uid_key");
        if (Strings.isStringEmptyOrNull(uid)) {
            uid = UUID.randomUUID().toString();
            PreferenceStorage.putString(lastActivity.getValue(), "data_preference", "uid_key", uid);
        }
        return uid;
    }

    /**
     * These getters return the static subjects, so every StorageAdapter instance shares one state.
     */
    BehaviorSubject<AcsConfig> getCurrentConfigBehavior() {
        return currentAcsConfig;
    }

    BehaviorSubject<Pair<AcsConfig, List<String>>> getUpdateConfigBehavior() {
        return updateAcsConfig;
    }

    BehaviorSubject<AcsConfig> getWaitingConfigBehavior() {
        return waitingAcsConfig;
    }

    /**
     * Joins the collected config into waiting, then saves the whole waiting config, not only the
     * new part. Nothing runs until the caller subscribes.
     */
    Observable<AcsConfig> saveWaitingConfig(AcsConfig collectedConfig) {
        return Observable.just(collectedConfig)
                .map(this::validateConfig)
                .doOnNext(config -> waitingAcsConfig.getValue().joinAcsConfig(config))
                .doOnNext(config -> setCacheConfig(lastActivity.getValue(),
                        getStringConfig(waitingAcsConfig.getValue()), WAITING_CONFIG));
    }

    /**
     * Reads and parses the asset on an io thread and pushes the result to the given subject; it
     * subscribes itself, so the work starts at once.
     */
    void readAppConfig(Activity activity, BehaviorSubject<JSONObject> appConfigSubject) {
        Observable.fromCallable(() -> AssetsUtils.getAllFileData(activity, "app_config.json"))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(s -> Observable.fromCallable(() -> new JSONObject(s)))
                .doOnNext(appConfigSubject::onNext)
                .subscribe();
    }

    private AcsConfig validateConfig(AcsConfig acsConfig) {
        return acsConfig;
    }

    //TODO: Нужен метод, который получит из списка имен необходимых провайдеров JSONArray для серверных нужд
    JSONArray getProviders() {
        return null;
    }

    /**
     * Turns each provider into its key and promotes those keys through applyConfig.
     */
    static Single<List<String>> applyProvidersConfig(List<ACSProvider> list) {
        return Observable.fromIterable(list)
                .map(ACSProvider::getKeyProvider)
                .toList()
                .flatMap(StorageAdapter::applyConfig);
    }

    /**
     * A key is promoted only if waiting holds it and current.addAcsProvider returns true. It is
     * copied into current before it is removed from waiting, so reversing these steps would lose
     * its settings. Other keys stay where they were. Keys [a,b] with only a waiting give [a].
     * After the list is built, current is re-emitted, updateAcsConfig gets the pair and both
     * configs are saved, even when nothing was promoted.
     */
    static Single<List<String>> applyConfig(List<String> keys) {
        Logger.d(TAG, "applyConfig" + keys);
        return Observable.fromIterable(keys)
                .filter(key -> waitingAcsConfig.getValue().getProvidersKeys().contains(key))
                .filter(key -> currentAcsConfig.getValue().addAcsProvider(key,
                        waitingAcsConfig.getValue().getConfigForProvidersKeys(key)))
                .doOnNext(key -> waitingAcsConfig.getValue().removeAcsProvider(key))
                .toList()
                .doOnSuccess(s -> currentAcsConfig.onNext(currentAcsConfig.getValue()))
                .doOnSuccess(s -> updateAcsConfig.onNext(Pair.create(currentAcsConfig.getValue(), s)))
                .doOnSuccess(s -> setCacheConfig(lastActivity.getValue(),
                        getStringConfig(currentAcsConfig.getValue()), CURRENT_CONFIG))
                .doOnSuccess(s -> setCacheConfig(lastActivity.getValue(),
                        getStringConfig(waitingAcsConfig.getValue()), WAITING_CONFIG));
    }

    /**
     * Writes each provider's contentDictionary as a nested object under its key, for example
     * {"p":{"k":"v"}}, which is the shape the static initializer reads back. An entry that
     * JSONObject rejects is logged and left out.
     */
    private static String getStringConfig(AcsConfig acsConfig) {
        JSONObject json = new JSONObject();
        for (String provider : acsConfig.getProvidersKeys()) {
            JSONObject configJson = new JSONObject();
            for (Map.Entry<String, Object> entry : acsConfig.getConfigForProvidersKeys(provider).contentDictionary.entrySet()) {
                try {
                    configJson.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                json.put(provider, configJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
