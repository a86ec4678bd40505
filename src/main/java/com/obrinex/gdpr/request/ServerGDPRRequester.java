/*
 * Fetches consent dialog parameters from the server and broadcasts them on the shared
 * arrivalOfParameters subject. request() pushes into a pipeline that reacts only to the first
 * signal and starts a fetch against the main domain on an IO thread. Retries re-enter through
 * resetPolicyRequest. An HTTP error on the main domain switches once to the reserve domain, while
 * any other failure, including a parse error, waits ten seconds and tries the main domain again.
 */
package com.obrinex.gdpr.request;

import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.exceptions.EcoParametersParsingException;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;
import com.ssd.rest.HttpException;
import com.ssd.rest.HttpRequester;
import com.ssd.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ServerGDPRRequester implements GDPRRequest {

    private final static String TAG = "eco-gdpr-request";

    /**
     * Carries the domain for each retry. Its subscription stays active for the object's lifetime,
     * so every push starts another fetch.
     */
    private final PublishSubject<String> resetPolicyRequest = PublishSubject.create();

    private final RequestData requestData;

    private PublishSubject<Object> request = PublishSubject.create();

    public ServerGDPRRequester(RequestData data) {
        this.requestData = data;
        // take(1) means only the first request() call triggers a fetch. Later calls are ignored,
        // and retries go through resetPolicyRequest instead.
        request.take(1)
                .observeOn(Schedulers.io())
                .throttleFirst(10, TimeUnit.SECONDS)

                .doOnNext(o -> resetGDPRParamsObservable(requestData.getMainPrivacyDomain()))
                .subscribe(
                        next -> {},
                        error -> Logger.e(TAG, error));

        resetPolicyRequest.observeOn(Schedulers.io())
                .doOnNext(privacyDomain -> Logger.v(TAG, "Reset request to policy with url= " + privacyDomain))
                .subscribe(privacyDomain -> resetGDPRParamsObservable(privacyDomain));
    }

    @Override
    public void request() {
        // The emitted value is ignored; only the signal matters.
        request.onNext("");
    }

    private void resetGDPRParamsObservable(String privacyDomain) {

        // No subscribeOn is set, so the blocking HTTP call runs on the thread delivering the
        // domain. That is an IO scheduler thread from either pipeline above.
        Single<GDPRParams> parameters = Single.just(new HttpRequester())
                .map(requester -> requester.create(GDPRApi.class))
                .map(api -> api.getData(privacyDomain, requestData.getLanguage(), requestData.getPublicApiKey()))
                .flatMap(this::responseToParams);

        // Success goes to the static subject shared by all GDPRRequest users. A subscriber that
        // attaches after this emission does not receive it, since PublishSubject does not replay.
        parameters.doOnSuccess(data -> arrivalOfParameters.onNext(data))
                .subscribe(
                        next -> {},
                        error -> errorHandling(privacyDomain, error));

    }

    private void errorHandling(String privacyDomain, Throwable error) {

        Logger.e(TAG, "errorHandling", error);

        // Example: the main domain returns HTTP 500, so the reserve domain is tried. If the
        // reserve also returns an HTTP error, privacyDomain no longer equals the main domain, and
        // nothing further is scheduled.
        if (error instanceof HttpException) {
            // HTTP failure on the main domain falls back to the reserve domain once
            if(privacyDomain.equals(requestData.getMainPrivacyDomain())){
                resetPolicyRequest.onNext(requestData.getReservePrivacyDomain());
            }
        } else {
            // Non-HTTP failures, such as a parse error wrapped by responseToParams, retry the main
            // domain after ten seconds with no limit. A gdpr_error_response event is published
            // each time.
            Observable.timer(10, TimeUnit.SECONDS)
                    .subscribe(next -> resetPolicyRequest.onNext(requestData.getMainPrivacyDomain()),
                    e -> Logger.e(TAG, e));
            Rx.publish("gdpr_error_response", TAG);
        }


    }

    private Single<GDPRParams> responseToParams(Response response) {

        // The body is read whole before the chain starts, and new String uses the platform default
        // charset. Any failure in parsing, mapping or validation is logged and rethrown as
        // EcoParametersParsingException, which errorHandling treats as a non-HTTP error.
        return Single.just(response.body().bytes())
                .map(String::new)
                .doOnSuccess(message -> Logger.v(TAG, "Response with gdpr params : " + message))
                .map(JSONObject::new)
                .map(jsonObject -> DictionaryUtils.toMap(jsonObject))
                .map(this::buildParameters)
                .doOnError(error -> Logger.e(TAG, error.getMessage()))
                .onErrorResumeNext(error ->
                    Single.error(new EcoParametersParsingException(error.getMessage(), "gdpr_params_response")));
    }

    private GDPRParams buildParameters(Map<String, Object> params) {
        final ParametersBuilder builder = new ParametersBuilder();
        // Validation runs before build, so a missing key fails with the list of absent names
        // instead of producing a params object with null fields.
        builder.validateParameters(params);
        return builder.build(params);
    }

}
