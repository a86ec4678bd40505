/*
 * Drives the consent flow for the base and register policies through static RxJava subjects shared
 * by every instance and a string-keyed event bus (Rx.publish and Rx.subscribe). init() wires the
 * chains: stored accept statuses are loaded, and the first parameter set from
 * GDPRRequest.arrivalOfParameters, or the one that follows an error response, marks the policy
 * ready, saves its URLs and announces readiness. "policy_accepted" events persist acceptance, and
 * "show_..." events open a policy screen through Presenter. A fresh request is made only while the
 * matching status is false; in "default" support mode the base screen opens automatically, in
 * "custom" mode the app triggers it.
 */
package com.obrinex.gdpr;

import android.app.Activity;
import android.os.Bundle;

import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.gdpr.activity.GDPRRegisterActivity;
import com.obrinex.gdpr.preference.GDPRPreferenceApi;
import com.obrinex.gdpr.request.GDPRParams;
import com.obrinex.gdpr.request.GDPRRequest;
import com.obrinex.gdpr.support.SupportParameters;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

public final class GDPRHandler implements Facade {

    final private Presenter presenter;
    static final String TAG = "eco-gdpr-manager-static";
    public static final String GDPR_ERROR_RESPONSE = "gdpr_error_response";
    private GDPRPreferenceApi gdprPreferenceStorage;
    private final SupportParameters parameters;
    private final GDPRRequest gdprRequest;

    /**
     * All subjects are static, so every handler and the activity trackers below share one state;
     * BehaviorSubject replays its latest value, which lets the take(1) reads wired in init pick up
     * values pushed earlier.
     */
    static BehaviorSubject<GDPRParams> gdprParams = BehaviorSubject.create();
    static BehaviorSubject<GDPRParams> gdprParamsSuccessAfterError = BehaviorSubject.create();
    static BehaviorSubject<Boolean> gdprBaseStatus = BehaviorSubject.create();
    static BehaviorSubject<Boolean> gdprRegisterStatus = BehaviorSubject.create();
    static BehaviorSubject<Boolean> policyReadyStatus = BehaviorSubject.createDefault(false);
    static BehaviorSubject<Boolean> authGdpr = BehaviorSubject.create();
    /**
     * Starts empty, so getRegisterText returns "" until parameters arrive.
     */
    static BehaviorSubject<String> registerText = BehaviorSubject.createDefault("");
    /**
     * Set to true in handleReady when the first parameter set is accepted; the show chains and
     * isPolicyReady read it.
     */
    private static BehaviorSubject<Boolean> gdprReady = BehaviorSubject.createDefault(false);
    private static BehaviorSubject<Activity> currentActivity = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> isRegisterActive = BehaviorSubject.createDefault(false);

    static {
        // Tracks the latest created or resumed activity so showDefault can re-check on each screen
        // change; distinctUntilChanged drops the resume that follows a create of the same
        // activity.
        Observable.merge(ActivityCallback.onCreated, ActivityCallback.onResumed)
                .distinctUntilChanged()
                .subscribe(activity -> currentActivity.onNext(activity));

        // Keeps isRegisterActive true between creation and destruction of GDPRRegisterActivity, so
        // showDefault holds back the base screen while the register screen is open.
        Observable.merge(
                ActivityCallback.onCreated.filter(activity -> activity.getLocalClassName().equals(GDPRRegisterActivity.class.getCanonicalName())).map(activity -> true),
                ActivityCallback.onDestroyed.filter(activity -> activity.getLocalClassName().equals(GDPRRegisterActivity.class.getCanonicalName())).map(activity -> false)
        ).distinctUntilChanged()
                .subscribe(val -> isRegisterActive.onNext(val));
    }

    GDPRHandler(GDPRPreferenceApi gdprPreferenceStorage, SupportParameters parameters, Presenter presenter, GDPRRequest gdprRequest) {
        this.gdprPreferenceStorage = gdprPreferenceStorage;
        this.parameters = parameters;
        this.presenter = presenter;
        this.gdprRequest = gdprRequest;
    }

    /**
     * Call order matters: setAuth fills authGdpr before the register chains read it, and
     * showDefault loads the stored accept statuses before the take(1) reads in gdprBaseRequest,
     * gdprBaseAccepted and their register counterparts, so each of those sees the stored value at
     * once.
     */
    void init() {
        setAuth();

        showDefault();

        handleReady();

        gdprBase();

        gdprBaseRequest();
        gdprBaseAccepted();
        gdprBaseShow();

        gdprRegister();

        gdprRegisterRequest();
        gdprRegisterAccepted();
        gdprRegisterShow();
    }

    private void setAuth() {
        authGdpr.onNext(parameters.isAuthGdpr());
    }

    void handleReady(){
        // Forwards the first arrived parameters into gdprParams, unless an after-error set was
        // emitted first.
        GDPRRequest.arrivalOfParameters
                .observeOn(Schedulers.io())
                .doOnNext(gdprParam -> gdprParams.onNext(gdprParam))
                .takeUntil(gdprParamsSuccessAfterError)
                .take(1)
                .subscribe();

        // After a GDPR_ERROR_RESPONSE event, forwards the next arrival into
        // gdprParamsSuccessAfterError, unless gdprParams has already emitted; together with the
        // chain above, only one of the two subjects normally gets a value.
        Rx.subscribeOnComputation(GDPR_ERROR_RESPONSE)
                .flatMap(object -> GDPRRequest.arrivalOfParameters)
                .observeOn(Schedulers.io())
                .doOnNext(params -> gdprParamsSuccessAfterError.onNext(params))
                .takeUntil(gdprParams)
                .take(1)
                .subscribe();


        // Whichever subject emits first completes readiness once: sets the ready flags and
        // register text, saves and publishes the URLs, publishes policy_ready, and with
        // showOnStart false publishes NON_EU_POLICY_ACCEPTED for the base field instead of waiting
        // for a screen. Errors end the chain silently.
        Observable.merge(gdprParamsSuccessAfterError, gdprParams)
                .take(1)
                .observeOn(Schedulers.io())
                .doOnNext(params -> gdprReady.onNext(true))
                .doOnNext(params -> policyReadyStatus.onNext(true))
                .doOnNext(params -> registerText.onNext(params.getRegisterText()))
                .doOnNext(this::saveGdprParams)
                .doOnNext(this::sendReadyStatusToEvent)
                .doOnNext(params -> {
                            if (!params.getShowOnStart()) {
                                Rx.publish(GDPRManager.NON_EU_POLICY_ACCEPTED, TAG, GDPRManager.BASE_FIELD);
                            }
                        }
                )
                .subscribe(
                        params -> {
                        },
                        error -> {
                        });
    }

    /**
     * Handles the first base acceptance received while gdprReady is true; withLatestFrom drops an
     * acceptance that arrives before readiness, and the status is set only once gdprParams holds a
     * value. With showOnStart false the in-memory status becomes true but storage is left
     * unchanged.
     */
    void gdprBase() {
        Rx.subscribe("policy_accepted", String.class)
                .filter(acceptType -> acceptType.equals(GDPRManager.BASE_FIELD))
                .withLatestFrom(gdprReady.filter(val -> val), (acceptType, ready) -> acceptType)
                .take(1)
                .flatMap(acceptType -> gdprParams)
                .doOnNext(param -> gdprBaseStatus.onNext(true))
                .doOnNext(param -> saveAcceptedStatusBasePrivacy(param.getShowOnStart()))
                .subscribe(
                        p -> {
                        },
                        error -> {
                        });
    }

    /**
     * Re-announces a stored base acceptance on the bus at startup, so listeners hear it without
     * the user accepting again.
     */
    void gdprBaseAccepted() {
        gdprBaseStatus.take(1)
                .filter(val -> val)
                .doOnNext(status -> Rx.publish("policy_accepted", TAG, GDPRManager.BASE_FIELD))
                .subscribe(val -> {
                }, error -> {
                });
    }

    /**
     * Asks GDPRRequest for fresh parameters only when the first status value, the stored one
     * loaded in showDefault, is false.
     */
    void gdprBaseRequest() {
        gdprBaseStatus.take(1)
                .filter(status -> !status)
                .doOnNext(status -> gdprRequest.request())
                .subscribe(val -> {
                }, error -> {
                });
    }

    /**
     * On each show request, an accepted policy is re-announced, and a showOnStart-false policy is
     * reported through NON_EU_POLICY_ACCEPTED. The screen opens only when params exist, the policy
     * is ready and not yet accepted, and showOnStart is true.
     */
    void gdprBaseShow() {
        Rx.subscribe("show_policy_content")
                .doOnNext(object -> {
                    // Counts as EU until parameters arrive; for example, params with showOnStart
                    // false give nonEu true.
                    boolean nonEu = gdprParams.hasValue() ? !gdprParams.getValue().getShowOnStart() : false;
                    if (gdprBaseStatus.getValue().equals(true)) {
                        Rx.publish("policy_accepted", TAG, GDPRManager.BASE_FIELD);
                    } else if (nonEu) {
                        Rx.publish(GDPRManager.NON_EU_POLICY_ACCEPTED, TAG, GDPRManager.BASE_FIELD);
                    }
                })
                .withLatestFrom(gdprParams, (object, params) -> object)
                .filter(object -> gdprReady.getValue())
                .doOnError(error -> Rx.publish(GDPRManager.POLICY_ERROR, TAG, GDPRManager.BASE_FIELD))
                .filter(object -> !gdprBaseStatus.getValue())
                .flatMap(object -> gdprParams)
                .filter(GDPRParams::getShowOnStart)
                .doOnNext(paramsObject -> showPrivacyContent(GDPRManager.BASE_FIELD, paramsObject))
                .subscribe(
                        param -> {
                        },
                        error -> Logger.e(TAG, "show base policy content error")
                );
    }

    /**
     * Stores the first register acceptance; unlike the base path it does not wait for readiness or
     * params.
     */
    void gdprRegister() {
        Rx.subscribe("policy_accepted", String.class)
                .filter(acceptType -> acceptType.equals(GDPRManager.REGISTER_FIELD))
                .take(1)
                .doOnNext(registerType -> gdprRegisterStatus.onNext(true))
                .doOnNext(registerType -> gdprPreferenceStorage.setRegisterPolicyAcceptStatus())
                .subscribe(
                        o -> {
                        },
                        error -> {
                        });
    }

    /**
     * Re-announces a stored register acceptance at startup.
     */
    private void gdprRegisterAccepted() {
        gdprRegisterStatus.take(1)
                .filter(status -> status)
                .doOnNext(val -> Rx.publish("policy_accepted", TAG, GDPRManager.REGISTER_FIELD))
                .subscribe(
                        val -> {
                        },
                        error -> {
                        });
    }

    /**
     * zipWith pairs the first status with the first true auth value, so nothing is requested while
     * auth GDPR is off; a request is made only for status false.
     */
    private void gdprRegisterRequest() {
        gdprRegisterStatus.take(1)
                .zipWith(authGdpr.filter(val -> val), (status, auth) -> status)
                .doOnNext(status -> Logger.d(TAG, "registerStatus = " + status + "\t auth = " + authGdpr.getValue()))
                .filter(status -> !status)
                .doOnNext(registerType -> gdprRequest.request())
                .subscribe(
                        val -> {
                        },
                        error -> Logger.e(TAG, "request to policy error"));
    }

    /**
     * Same guards as gdprBaseShow plus auth GDPR must be on; there is no showOnStart filter, so a
     * ready, unaccepted register policy is shown whatever showOnStart holds.
     */
    void gdprRegisterShow() {
        Rx.subscribe("show_register_policy_content")
                .doOnNext(val -> {
                    if (gdprRegisterStatus.getValue().equals(true)) {
                        Rx.publish("policy_accepted", TAG, GDPRManager.REGISTER_FIELD);
                    }
                })
                .filter(val -> gdprReady.getValue())
                .doOnError(error -> Rx.publish(GDPRManager.POLICY_ERROR, TAG, GDPRManager.REGISTER_FIELD))
                .filter(status -> authGdpr.getValue())
                .filter(status -> !gdprRegisterStatus.getValue())
                .flatMap(val -> gdprParams)
                .doOnNext(params -> showPrivacyContent(GDPRManager.REGISTER_FIELD, params))
                .subscribe(
                        val -> {
                        },
                        error -> Logger.e(TAG, "show register policy content error")
                );
    }

    /**
     * Publishes policy_ready with {"show_on_start": <bool>}; if put fails, the event is still sent
     * with an empty object.
     */
    private void sendReadyStatusToEvent(GDPRParams params) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("show_on_start", params.getShowOnStart());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "Ошибка при отправке POLICY_READY" + e.getMessage());
        }
        Rx.publish("policy_ready", TAG, parameters);
    }

    private void saveAcceptedStatusBasePrivacy(boolean status) {
        if (status)
            gdprPreferenceStorage.setBasePolicyAcceptStatus();
    }

    /**
     * Publishes the three URLs for current subscribers and persists them, so the URL getters and
     * the next start read them from storage.
     */
    private void saveGdprParams(GDPRParams params) {
        Rx.publish(GDPRManager.PRIVACY_URL, TAG, params.getPrivacyUrl());
        Rx.publish(GDPRManager.EULA_URL, TAG, params.getEulaUrl());
        Rx.publish(GDPRManager.TOS_URL, TAG, params.getTosUrl());

        gdprPreferenceStorage.savePrivacyUrl(params.getPrivacyUrl());
        gdprPreferenceStorage.saveEulaUrl(params.getEulaUrl());
        gdprPreferenceStorage.saveTosUrl(params.getTosUrl());
    }

    void showDefault(){
        // Emits params to show the default base screen: once when they first arrive, again on each
        // later switch to a non-policy activity (skip(1) drops the first combination, which would
        // duplicate the direct gdprParams emission), and for parameters arriving after an error.
        // switchMap holds each emission until the register screen is closed; takeUntil ends the
        // chain once base acceptance is true; the filters then require showOnStart, no acceptance
        // and "default" support.
        Observable.merge(gdprParams,
                Observable.combineLatest(gdprParams,
                        // ignore the policy activities themselves
                        currentActivity.filter(activityCreated -> !activityCreated.getLocalClassName().equals(GDPRBaseActivity.class.getCanonicalName()))
                                .filter((activityCreated)-> !activityCreated.getLocalClassName().equals(GDPRRegisterActivity.class.getCanonicalName())),
                        (param, activity) -> param)
                        // the first combination is skipped
                        .skip(1),
                // params that arrived after an error response
                gdprParamsSuccessAfterError)
                // take Params if GDPRRegisterActivity is not Active
                .switchMap(param -> isRegisterActive.filter(acceptType -> !acceptType).map(val -> param).take(1))
                .takeUntil(gdprBaseStatus.filter(val -> val))
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .filter(param -> param.getShowOnStart())
                .filter(param -> !gdprBaseStatus.getValue())
                .filter(param -> isDefaultPrivacyShown())
                .doOnNext(param -> Rx.publish("default_ready", TAG, true))
                .doOnNext(param -> showPrivacyContent(GDPRManager.BASE_FIELD, param))
                .subscribe(p -> {
                    Logger.d(TAG, "show default privacy content");
                });

        // Runs after the subscription above; a stored true base status then ends that chain at
        // once through takeUntil.
        loadFromPreference();
    }

    private boolean isDefaultPrivacyShown() {
        return "default".equals(parameters.getGdprSupport());
    }

    /**
     * Stored URLs are published first, so subscribers have values before new parameters arrive.
     */
    private void loadFromPreference(){
        gdprBaseStatus.onNext(gdprPreferenceStorage.getBasePolicyAcceptStatus());
        gdprRegisterStatus.onNext(gdprPreferenceStorage.getRegisterPolicyAcceptStatus());
        Rx.publish(GDPRManager.PRIVACY_URL, TAG, gdprPreferenceStorage.getPrivacyUrl());
        Rx.publish(GDPRManager.EULA_URL, TAG, gdprPreferenceStorage.getEulaUrl());
        Rx.publish(GDPRManager.TOS_URL, TAG, gdprPreferenceStorage.getTosUrl());
    }

    /**
     * The "type" entry carries the field; Presenter uses it to choose the base or register screen.
     */
    void showPrivacyContent(String cause, GDPRParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(GDPRManager.PRIVACY_URL, params.getPrivacyUrl());
        bundle.putString("start_text", params.getStartText());
        bundle.putString("key_link", params.getKeyLink());
        bundle.putString("title", params.getTitle());
        bundle.putString("type", cause);

        bundle.putString("agree_button", params.getAgreeButton());
        bundle.putString("disagree_button", params.getDisagreeButton());
        bundle.putString("ok_button", params.getOkButton());
        bundle.putString("back_button", params.getBackButton());
        bundle.putString("button_mode", params.getButtonMode());

        presenter.showPrivacyContent(bundle);
    }

    @Override
    public void showPolicyContent() {
        // Only in "custom" mode; in "default" mode showDefault opens the screen by itself.
        if (parameters.getGdprSupport().equals("custom")) {
            Rx.publish("show_policy_content", TAG);
        }
    }

    @Override
    public void showRegisterPolicyContent() {
        // The register screen is requested only when auth GDPR is on.
        if (parameters.isAuthGdpr()) {
            Rx.publish("show_register_policy_content", TAG);
        }
    }

    @Override
    public String getRegisterText() {
        return registerText.getValue();
    }

    @Override
    public String getPrivacyUrl() {
        return gdprPreferenceStorage.getPrivacyUrl();
    }

    @Override
    public String getEulaUrl() {
        return gdprPreferenceStorage.getEulaUrl();
    }

    @Override
    public String getTosUrl() {
        return gdprPreferenceStorage.getTosUrl();
    }

    @Override
    public boolean isPolicyReady() {
        return gdprReady.getValue();
    }

    @Override
    public boolean isRegisterPolicyAccepted() {
        return gdprPreferenceStorage.getRegisterPolicyAcceptStatus();
    }

    @Override
    public boolean isBasePolicyAccepted() {
        return gdprPreferenceStorage.getBasePolicyAcceptStatus();
    }

    @Override
    public boolean isBasePolicyRequired() {
        // Before parameters arrive, the base policy counts as required. Example: not accepted with
        // showOnStart false gives false; once accepted the answer is false whatever showOnStart
        // holds.
        boolean showOnStart = gdprParams.hasValue() ? gdprParams.getValue().getShowOnStart() : true;
        return gdprPreferenceStorage.getBasePolicyAcceptStatus() ? false : showOnStart;
    }

    @Override
    public boolean isRegisterPolicyRequired() {
        // Not accepted yet: required exactly when auth GDPR is on.
        return gdprPreferenceStorage.getRegisterPolicyAcceptStatus() ? false : parameters.isAuthGdpr();
    }

    @Override
    public void acceptBasePolicy() {
        // Ignored outside "custom" mode.
        if (parameters.getGdprSupport().equals("custom"))
            Rx.publish("policy_accepted", TAG, GDPRManager.BASE_FIELD);
    }

    @Override
    public void acceptRegisterPolicy() {
        Rx.publish("policy_accepted", TAG, GDPRManager.REGISTER_FIELD);
    }

    @Override
    public String getBaseText() {
        // Empty until the first parameters reach gdprParams.
        return gdprParams.hasValue() ? gdprParams.getValue().getStartText() : "";
    }
}
