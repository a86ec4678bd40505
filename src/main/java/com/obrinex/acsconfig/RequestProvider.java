/*
 * Fetches remote ACS configuration over HTTP for a list of providers, using endpoints read from an
 * app config JSON. The constructor pushes the build_params and acs sections into behavior subjects
 * and subscribes to them, which derives the build type and the main and reserve get-config URLs.
 * requestToConfig posts a body with each provider's key and meta plus mode and uid. It adds every
 * top-level entry of the reply to the AcsConfig held by the caller's subject and emits that config
 * back to the subject. A failure against the main URL is retried once against the reserve URL, and
 * a failure there is sent to the subject as an error.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import com.obrinex.acsconfig.exception.ACSConfigRequestException;
import com.obrinex.rxbase.exceptions.EcoParametersParsingException;
import com.obrinex.utils.Logger;
import com.ssd.rest.HttpException;
import com.ssd.rest.HttpRequester;
import com.ssd.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RequestProvider {
    private BehaviorSubject<JSONObject> buildParams = BehaviorSubject.create();
    private BehaviorSubject<JSONObject> acs = BehaviorSubject.create();
    private BehaviorSubject<JSONArray> options = BehaviorSubject.create();

    private String innerId = "";
    /**
     * Stays test, so getMode stays test, when build_params never arrives or lacks build_type,
     * because getValidKey throws before the assignment.
     */
    private String buildType = "test";
    private String uid = "";

    /**
     * Hold full get-config URLs; requestWithDomain takes one value and waits if none was published
     * yet.
     */
    private BehaviorSubject<String> mainAcsDomain = BehaviorSubject.create();
    private BehaviorSubject<String> reserveAcsDomain = BehaviorSubject.create();

    private static final String TAG = "eco-acs-request";
    private static final String MAIN_ACS_DOMAIN = "main_acs_domain";
    private static final String RESERVE_ACS_DOMAIN = "reserve_acs_domain";

    /**
     * Behavior subjects replay their latest value, so the subscriptions made after parseAppConfig
     * still receive the sections it pushed.
     */
    RequestProvider(JSONObject appConfig, String uid) {
        this.uid = uid;
        parseAppConfig(appConfig);
        appConfigBuildParams();
        appConfigAcs();
    }

    private void appConfigAcs() {
        // Reserve is published before main; if reserve_acs_domain is missing the error ends the
        // chain, neither URL is published and requests wait on the empty main subject.
        acs
                .doOnNext(acs -> reserveAcsDomain.onNext(getValidKey(acs, RESERVE_ACS_DOMAIN) + "/api/v1/get-config"))
                .doOnNext(acs -> mainAcsDomain.onNext(getValidKey(acs, MAIN_ACS_DOMAIN) + "/api/v1/get-config"))
                .doOnNext(acs -> options.onNext(acs.has("options") ? (JSONArray) getValidKey(acs, "options") : new JSONArray()))
                .doOnError(error -> Logger.e(TAG, error.getMessage()))
                .subscribe(acs -> Logger.d(TAG, String.format("acs:\n\t%s", acs)), error -> {
                    // Rethrows any error, such as a missing key, from the error handler as a
                    // RuntimeException.
                    throw new RuntimeException(error.getMessage());
                });
    }

    private void appConfigBuildParams() {
        buildParams
                .doOnNext(buildParams -> innerId = (String) getValidKey(buildParams, "inner_id"))
                .doOnNext(buildParams -> buildType = (String) getValidKey(buildParams, "build_type"))
                .doOnError(error -> Logger.e(TAG, error.getMessage()))
                .subscribe(params -> Logger.d(TAG, String.format("build_params:\n\t%s", params)), error -> {
                    throw new RuntimeException(error.getMessage());
                });
    }

    /**
     * A missing section is swallowed below; if build_params is present but acs is not, only
     * buildParams gets a value.
     */
    private void parseAppConfig(JSONObject appConfig) {
        Observable
                .just(appConfig)
                .take(1)
                .doOnNext(config -> buildParams.onNext((JSONObject) getValidKey(config, "build_params")))
                .doOnNext(config -> acs.onNext((JSONObject) getValidKey(config, "acs")))
                .subscribe(config -> Logger.d(TAG, String.format("app_config.json:\n\t%s", config)), error -> {
                    // errors are ignored here
                });
    }

    Observable<AcsConfig> requestToConfig(List<ACSProvider> providers, BehaviorSubject<AcsConfig> acsConfigSubject) {
        return requestWithDomain(mainAcsDomain, providers, acsConfigSubject);
    }

    private Object getValidKey(JSONObject json, String key) {
        // opt returns null only for an absent key; a JSON null comes back as JSONObject.NULL and
        // passes this check.
        if (json.opt(key) == null) {
            throw new EcoParametersParsingException(key, "app_config.json");
        }
        return json.opt(key);
    }

    private Observable<AcsConfig> requestWithDomain(BehaviorSubject<String> domain, List<ACSProvider> providers, BehaviorSubject<AcsConfig> acsConfigSubject) {
        return domain
                .take(1)
                .flatMap((url) -> request(url, providers, acsConfigSubject.getValue()))
                .doOnNext(acsConfigSubject::onNext)
                .onErrorResumeNext((Throwable error) -> {
                    Logger.e(TAG, error);
                    // Compares subject references, so the reserve call, which fails this check,
                    // gets at most one attempt before the error goes to acsConfigSubject.
                    if (domain.equals(mainAcsDomain)) {
                        return requestWithDomain(reserveAcsDomain, providers, acsConfigSubject);
                    }
                    acsConfigSubject.onError(new ACSConfigRequestException(domain.getValue(), error));
                    return Observable.error(error);
                });
    }

    private Observable<AcsConfig> request(String domain, List<ACSProvider> providers, AcsConfig acsConfig) {
        // createRequest runs on the calling thread because just evaluates its argument at once;
        // the HTTP call and parsing run on the io scheduler.
        return Observable.just(createRequest())
                .observeOn(Schedulers.io())
                .flatMap((requester) -> getConfig(requester, domain, providers))
                .map(RequestProvider::getResponseAsString)
                .map(JSONObject::new)
                .flatMapSingle((jsonResponse) -> parseAcsConfig(acsConfig, jsonResponse).doOnError((error) -> {
                    if (error instanceof HttpException) {
                        // The boolean marks whether the failed URL string equals the current main
                        // URL.
                        Logger.e(TAG, new ACSConfigRequestException(domain.equals(mainAcsDomain.getValue()), domain, (HttpException) error));
                    } else {
                        Logger.e(TAG, new ACSConfigRequestException(domain.equals(mainAcsDomain.getValue()), domain, error));
                    }
                }));
    }

    private AcsRequest.GetConfigs createRequest() {
        return new HttpRequester().create(AcsRequest.GetConfigs.class);
    }

    private Observable<Response> getConfig(AcsRequest.GetConfigs requester, String domain, List<ACSProvider> providers) {
        return getBodyRequestForProviders(providers)
                .map((body) -> requester.getAcsConfig(domain, body.toString()));
    }

    private static String getResponseAsString(Response response) {
        // Decodes the bytes with the platform default charset.
        return new String(response.body().bytes());
    }

    private Single<AcsConfig> parseAcsConfig(AcsConfig acsConfig, JSONObject responseBody) {
        // For a reply {"a":{...},"b":{...}}, indexes 0 and 1 give names a and b, and each value is
        // cast to JSONObject, so a non-object value fails the request. toList waits for all
        // entries, then the same mutated acsConfig is emitted; an empty reply emits it unchanged.
        return Observable.range(0, responseBody.length())
                .map((index) -> responseBody.names().optString(index))
                .map((key) -> Pair.create(key, responseBody.opt(key)))
                .map((stringObjectPair -> acsConfig.addAcsProvider(stringObjectPair.first, new ACSProviderConfig((JSONObject) stringObjectPair.second))))
                .toList()
                .map(added -> acsConfig);
    }

    private Observable<JSONObject> getBodyRequestForProviders(List<ACSProvider> providers) {
        // Filled as a side effect; takeLast(1) only emits after every provider entry is appended,
        // so configs is complete. An empty provider list emits nothing, so no HTTP request is
        // sent.
        JSONArray configs = new JSONArray();
        return Observable.fromIterable(providers)
                .flatMap(provider ->
                        Observable.just(new JSONObject())
                                .doOnNext(json -> json.put("provider", provider.getKeyProvider()))
                                .doOnNext(json -> json.put("meta", provider.getDataProvider() != null ? provider.getDataProvider().opt("meta") : null))
                                .doOnNext((json) -> configs.put(json)))
                .takeLast(1)
                .map((json) -> new JSONObject())
                .doOnNext(json -> json.put("mode", getMode()))
                .doOnNext(json -> json.put("uid", uid))
                .doOnNext(json -> json.put("configs", configs));
    }

    private String getMode() {
        // Only the exact value test yields test; any other build_type, e.g. release, yields live.
        return buildType.equals("test") ? "test" : "live";
    }
}
