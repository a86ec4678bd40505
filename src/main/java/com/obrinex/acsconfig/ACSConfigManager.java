/*
 * Coordinates fetching, validating, staging and applying per-provider configuration, and reports
 * results to registered listeners through RxJava subjects held in static fields. The static
 * initializer wires these pipelines when the class loads. The first app config to arrive, either
 * from storage via init or from the "app_config_json" bus event, becomes the request parameters.
 * Each fetchConfigForProviders call waits for those parameters and sends the request. It then
 * strips providers whose response entry carries an "error", saves the rest as the waiting config,
 * and reports fetch or failure to listeners, while configs published by the storage adapter reach
 * listeners as update callbacks.
 */
package com.obrinex.acsconfig;

import android.app.Activity;
import android.util.Pair;

import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * All state and methods are static, so every caller shares one set of streams and one listener
 * set.
 */
public class ACSConfigManager extends Wrapper {

    static final String TAG = "eco-acs-manager";

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////// Reactive behavior subjects /////////////////////////////

    // Provider which fail during request/response configuration process
    private static List<Pair<String, String>> errorProvidersAcsConfig = new ArrayList<>();

    // Stream which contains Response from server request
    private static final BehaviorSubject<JSONObject> response = BehaviorSubject.create();

    // Stream which contains application configuration
    private static final BehaviorSubject<JSONObject> appconfig = BehaviorSubject.create();

    // Actual configuration for all providers
    private static BehaviorSubject<AcsConfig> currentAcsConfig;

    // Stream which contains last recieved configuration (upates all supscribers)
    private static BehaviorSubject<Pair<AcsConfig, List<String>>> updateAcsConfig;

    // Stream which contains response configuration for providers which are not actual yet
    private static BehaviorSubject<AcsConfig> waitingAcsConfig ;

    // Registered config manager listeners
    private static final Set<ACSConfigManagerListener> aCSConfigManagerListeners = new HashSet<>();

    /**
     * Must stay above the static block: static initializers run in textual order, and the handlers
     * called there read behaviors from this adapter, so a later declaration would leave it null at
     * that point.
     */
    private static StorageAdapter storageAdapter = new StorageAdapter();

    /////////////////////////////////////////////////////////////////////////////////

    static {
        // The handlers copy subjects from the storage adapter into the static fields;
        // currentConfig and waitingConfig read those fields, so they depend on this block having
        // run.
        handleRequestParams();
        updateAcsConfigHandling();
        currentAcsConfigHandling();
        waitingAcsConfigHandling();

    }

    /**
     * Feeds the stored app config into appconfig; only the first value ever pushed there builds
     * request parameters, so whichever of this and the bus event comes first wins.
     */
    static void init(Activity activity) {
        storageAdapter.readAppConfig(activity, appconfig);
    }

    /**
     * Holds the RequestProvider built from the first app config; each fetch waits on it before
     * sending its request.
     */
    private static BehaviorSubject<RequestProvider> paramsForRequestToProvider = BehaviorSubject.create();

    private static void updateAcsConfigHandling() {
        updateAcsConfig = storageAdapter.getUpdateConfigBehavior() ;

        updateAcsConfig
                .flatMap(update -> {
                    // The send helpers emit only the last listener, so with no listeners
                    // registered nothing reaches the map and the log line below is skipped.
                    return sendUpdateToAcsConfigManagerListener(update.first, update.second).map(aCSConfigManagerListener -> update.first);
                })
                .subscribe(
                        config ->    Logger.d(TAG, String.format("didUpdateConfigForProviders with providers:\t %s", config.getProvidersKeys().toString())),
                        e ->        Logger.e(TAG, e.getMessage()));

    }

    private static void currentAcsConfigHandling() {
        currentAcsConfig = storageAdapter.getCurrentConfigBehavior();
                    currentAcsConfig.subscribe(config -> {
                    Logger.d(TAG, String.format("Update current config. Config consist :\t %s", config.getProvidersKeys().toString()));
                    }, e -> { Logger.e(TAG, e.getMessage()); });
    }

    private static void waitingAcsConfigHandling() {
        waitingAcsConfig = storageAdapter.getWaitingConfigBehavior();
    }

    /**
     * Bus events are forwarded into appconfig for as long as the process lives, but take(1) means
     * later configs never rebuild the request parameters.
     */
    private static void handleRequestParams() {

        // Catch app_config event when it will be received
        Rx.subscribe("app_config_json", JSONObject.class)
                .doOnNext(appconfig::onNext)
                .subscribe();

        // Catch stored  app_config event from storage
        // take(1) handles only the first app config
        appconfig
                .take(1)
                .map(jsonObjectsParams -> new RequestProvider(jsonObjectsParams, StorageAdapter.getUid()))
                .doOnNext(param -> paramsForRequestToProvider.onNext(param))
                .subscribe();

    }

    /**
     * Backed by a HashSet, so adding the same listener twice registers it once and callbacks reach
     * listeners in no fixed order.
     */
    public static void addListener(ACSConfigManagerListener aCSConfigManagerListener) {
        aCSConfigManagerListeners.add(aCSConfigManagerListener);

    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public static void removeListener(ACSConfigManagerListener aCSConfigManagerListener) {
        aCSConfigManagerListeners.remove(aCSConfigManagerListener);
    }

    /**
     * Each call builds its own short-lived subjects, so concurrent fetches do not share results;
     * note the caller's list is the one validation removes failed providers from and the one
     * passed to listeners.
     */
    public static void fetchConfigForProviders(List<ACSProvider> acsProvidersNames) {

        //////////////////////////////////////////////////////////////////////////////

        // Accumulate provider's configurations
        BehaviorSubject<AcsConfig> responseAcsConfig = BehaviorSubject.createDefault(new AcsConfig());

        // Stream for propagate errors configurations
        BehaviorSubject<Throwable> error = BehaviorSubject.create();

        ///////////////////////////////////////////////////////////////////////////////

        // Merge all sources  and validate it
        Observable<AcsConfig> providersConfig = responseAcsConfig
                .skip(1)
                .flatMap(config -> validateAcsConfig(config, acsProvidersNames));

        // skip(1) above drops the empty default AcsConfig, so only configs pushed by
        // requestToConfig are validated; each one is then saved as waiting and announced to fetch
        // listeners, in that order.
        providersConfig
                .flatMap(acsConfig -> {
                    return storageAdapter.saveWaitingConfig(acsConfig);
                })
                .flatMap(acsConfig -> {
                    return sendFetchToAcsConfigManagerListener(acsProvidersNames, acsConfig);
                })
                .doOnError(throwable -> {
                    // A failure anywhere in validate, save or notify is re-published on the error
                    // stream so fail listeners hear about it with the whole requested list.
                    error.onNext(throwable);
                })
                .subscribe(
                        aCSConfigManagerListener -> {
                            Logger.d(TAG, "success");
                        },
                        e -> { Logger.d(TAG, e.getMessage()); }
                );


        // The message passed on is the throwable's own message text.
        error.flatMap(a -> {
                    return sendFailToAcsConfigManagerListener(a.getMessage(), acsProvidersNames);
                })
                .subscribe(
                    s -> {
                        Logger.d(TAG, "Error providers : " + acsProvidersNames);
                    });

        /////////////////////////////////////////////////////////////////////////////////////

        paramsForRequestToProvider
                .take(1)
                .flatMap(param -> {
                    // take(1) on a BehaviorSubject sends at once if parameters already exist, or
                    // waits for the first app config otherwise, and either way issues exactly one
                    // request per call.
                    return param.requestToConfig(acsProvidersNames, responseAcsConfig);
                })
                .subscribe(cf -> {
                    Logger.d(TAG, "param.requestToConfig(acsProvidersNames, responseAcsConfig)");
                }, err -> {
                    Logger.e(TAG, "Error param.requestToConfig(acsProvidersNames, responseAcsConfig): " + err.getMessage());
                });

    }



    /**
     * Example: requested [A, B], response holds A and B where B's dictionary has an "error" key; B
     * is removed from the config and from the requested list, fail listeners get "<error>:
     * <message>" for [B], and a config holding only A is emitted once.
     */
    private static Observable<AcsConfig> validateAcsConfig(AcsConfig acsConfig, List<ACSProvider> acsProvidersNames) {

        // Accumulate error configure for removing from configure
        BehaviorSubject<Pair<ACSProvider, ACSProviderConfig>> validatorErrorsSubject = BehaviorSubject.create();


        // Drop each failed provider, then notify listeners about it
        validatorErrorsSubject
                .doOnNext(error -> {
                    // need to remove provider from configuration and concrete provider
                    acsConfig.removeAcsProvider(error.first.getKeyProvider());
                })
                .doOnNext(error -> {
                    // This mutates the caller's list, so later steps and listeners see only
                    // providers that passed.
                    acsProvidersNames.remove(error.first);
                })
                .flatMap(failed -> {
                    // The map turns the listener back into the failed pair so the log below can
                    // print the provider and its error fields.
                    return sendFailToAcsConfigManagerListener(failed.second.contentDictionary.get("error") + ": " + failed.second.contentDictionary.get("message"), Arrays.asList(failed.first))
                            .map(aCSConfigManagerListener -> failed);
                })

                .subscribe(
                    e -> {
                    Logger.d(TAG, String.format("Error provider=%s\t%s\n\tmessage = %s : %s",
                                            e.first.getKeyProvider(),
                                            e.first.getDataProvider(),
                                            e.second.contentDictionary.get("error"),
                                            e.second.contentDictionary.get("message")));
                    });

        ////

        return Observable.fromIterable(acsConfig.getProvidersKeys())
                .filter(providerKey -> {
                    // Only entries whose content dictionary contains an "error" key are treated as
                    // failures; all others pass unchanged.
                    return acsConfig.getConfigForProvidersKeys(providerKey).contentDictionary.containsKey("error");
                })
                .flatMap(providerKeyName -> {
                    // If no requested provider matches the key, getAcsProvider emits nothing, so
                    // that error entry is neither removed nor reported.
                    return getAcsProvider(providerKeyName, acsProvidersNames)
                        .map(acsProvider -> Pair.create(acsProvider, acsConfig.getConfigForProvidersKeys(providerKeyName)))
                        .doOnNext(e -> {
                            validatorErrorsSubject.onNext(e);
                        });
                })
                .takeLast(1)
                .map(last -> {
                    // takeLast(1) waits until every key has been checked, and the removals in
                    // doOnNext run synchronously on onNext, so they are done before the config is
                    // emitted; defaultIfEmpty covers the case with no failures, giving exactly one
                    // emission either way.
                    return acsConfig;
                })
                .defaultIfEmpty(acsConfig);

    }

    /**
     * With several providers sharing a key, only the last match in list order is emitted; with
     * none, the result is empty.
     */
    private static Observable<ACSProvider> getAcsProvider(String key, List<ACSProvider> acsProvidersNames) {

        return Observable.fromIterable(acsProvidersNames)
                .filter(name -> {
                    return name.getKeyProvider().equals(key);
                })
                .takeLast(1);
    }

    /**
     * Returns null while the current-config subject has not yet emitted a value.
     */
    public static AcsConfig currentConfig() {
        return currentAcsConfig.getValue();
    }

    /**
     * Returns null while the waiting-config subject has not yet emitted a value.
     */
    public static AcsConfig waitingConfig() {
        return waitingAcsConfig.getValue();
    }

    /**
     * Blocks the calling thread until the adapter finishes applying, then returns its list; the
     * log runs once if at least one listener is registered and not at all otherwise.
     */
    public static List<String> applyWaitingConfigForProviders(List<ACSProvider> acsProvidersNames) {
        return StorageAdapter.applyProvidersConfig(acsProvidersNames)
                .doOnSuccess(apc -> {

                    Observable.fromIterable(aCSConfigManagerListeners)
                        .takeLast(1)
                         .subscribe(aCSConfigManagerListener -> {
                             Logger.d(TAG, String.format("applyWaitingConfigForProviders.\n Config consist:\t %s\n Apply providers:\t%s", currentAcsConfig.getValue().getProvidersKeys(), apc));
                        });
                }).blockingGet();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Listeners works //////////////////////////////////////

    private static Observable<ACSConfigManagerListener> sendFailToAcsConfigManagerListener(String error, List<ACSProvider> acsProviders) {
        // The callback runs on the main thread for every listener, but only the last one is
        // emitted, and downstream work moves to the io scheduler; an empty listener set yields no
        // emission.
        return Observable.just(aCSConfigManagerListeners)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(listeners -> {
                    return Observable.fromIterable(listeners)
                            .doOnNext(aCSConfigManagerListener -> {
                                aCSConfigManagerListener.didFailToFetchConfigWithErrorForProviders(error, acsProviders);
                            })
                            .takeLast(1);})
                .observeOn(Schedulers.io());
    }


    /**
     * Follows the same pattern as the fail helper: every listener gets didFetchConfigForProviders
     * on the main thread, and only the last one is emitted.
     */
    private static Observable<ACSConfigManagerListener> sendFetchToAcsConfigManagerListener(List<ACSProvider> acsProvidersNames, AcsConfig acsConfig) {
        return Observable.just(aCSConfigManagerListeners)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(listeners -> {

                    return Observable.fromIterable(listeners)
                            .doOnNext(aCSConfigManagerListener -> {
                                acsProvidersNames.toArray();
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aCSConfigManagerListener -> {
                                aCSConfigManagerListener.didFetchConfigForProviders(acsConfig, acsProvidersNames);
                            })
                            .takeLast(1);
                })
                .observeOn(Schedulers.io());
    }


    /**
     * Every listener gets didUpdateConfigForProviders on the main thread with provider keys as
     * strings rather than ACSProvider objects; only the last listener is emitted, then work
     * continues on io.
     */
    private static Observable<ACSConfigManagerListener> sendUpdateToAcsConfigManagerListener(AcsConfig acsConfig, List<String> acsProvidersNames) {

        return Observable.just(aCSConfigManagerListeners)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(listeners -> {
                    return Observable.fromIterable(listeners)
                            .doOnNext(aCSConfigManagerListener -> {
                                aCSConfigManagerListener.didUpdateConfigForProviders(acsConfig, acsProvidersNames);
                            })
                            .takeLast(1);
                })
                .observeOn(Schedulers.io());

    }
}
