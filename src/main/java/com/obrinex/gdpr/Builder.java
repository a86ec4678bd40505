/*
 * Assembles the GDPR handler once and publishes its facade. build pushes the activity subject and
 * parameters into init. The static initializer takes only the first such pair and runs
 * createObjects. That method feeds four PublishSubjects that zip into a GDPRHandler, initializes
 * it and wraps it via GDPRFacade.getInstance into handler. build then blocks on handler until the
 * facade arrives; later calls read the value the BehaviorSubject keeps.
 */
package com.obrinex.gdpr;

import android.app.Activity;
import android.util.Pair;

import com.obrinex.gdpr.preference.GDPRPreferenceApi;
import com.obrinex.gdpr.preference.GDPRPreferenceStorage;
import com.obrinex.gdpr.request.GDPRRequest;
import com.obrinex.gdpr.request.RequestData;
import com.obrinex.gdpr.request.ServerGDPRRequester;
import com.obrinex.gdpr.support.SupportParameters;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import org.json.JSONObject;

import java.util.Locale;

/**
 * This class has task to create all classes, inject them, initialize them and return singleton of
 * {@link GDPRFacade}
 */
final class Builder {
  private final static String TAG = "eco-gdpr-buildHandler";

  /**
   * Holds the built facade; being a BehaviorSubject, it hands the same value to every later build
   * caller.
   */
  private static BehaviorSubject<GDPRFacade> handler = BehaviorSubject.create();
  private static BehaviorSubject<Pair<BehaviorSubject<Activity>, JSONObject>> init =
      BehaviorSubject.create();

  static {
    // take(1) makes later build calls reuse the first facade and ignore their own arguments;
    // exceptions thrown while creating objects go to handler, so blockingFirst rethrows them
    // rather than waiting.
    init.take(1).doOnNext(pair -> createObjects(pair.first, pair.second)).subscribe(pair -> { }, handler::onError);
  }

  private static void createObjects(final BehaviorSubject<Activity> activitySubject,
      final JSONObject params) {
    final PublishSubject<GDPRPreferenceApi> preferenceStorage = PublishSubject.create();
    final PublishSubject<SupportParameters> supportParameters = PublishSubject.create();
    final PublishSubject<Presenter> presenter = PublishSubject.create();
    final PublishSubject<GDPRRequest> gdprRequest = PublishSubject.create();

    // Subscribed before any onNext below, because a PublishSubject drops values sent before
    // subscription; zip emits only once all four subjects have produced a value.
    Observable.zip(preferenceStorage, supportParameters, presenter, gdprRequest,
        Builder::createGDPRHandler)
        .take(1)
        .doOnNext(GDPRHandler::init)
        .map(GDPRFacade::getInstance)
        .subscribe(gdprFacade -> handler.onNext(gdprFacade));

    presenter.onNext(createPresenter(activitySubject));
    supportParameters.onNext(createSupportParameters(params));

    // Preference storage and the server request need a concrete Activity, so they are created only
    // when the activity subject first emits; until then zip, and build, keep waiting.
    activitySubject.take(1)
        .doOnNext(activity -> preferenceStorage.onNext(createGDPRPreferenceStorage(activity)))
        .doOnNext(
            activity -> gdprRequest.onNext(createGDPRRequestHandler(activity, params)))
        .subscribe(activity -> Logger.v("", ""));
  }

  private static GDPRPreferenceApi createGDPRPreferenceStorage(final Activity activity) {
    return new GDPRPreferenceStorage(activity);
  }

  private static GDPRRequest createGDPRRequestHandler(final Activity activity,
      final JSONObject params) {
    RequestData data = new RequestData(params, getLanguage(activity));
    return new ServerGDPRRequester(data);
  }

  private static Presenter createPresenter(final BehaviorSubject<Activity> activitySubject) {
    return new Presenter(activitySubject);
  }

  private static SupportParameters createSupportParameters(final JSONObject params) {
    return new SupportParameters(params);
  }

  private static GDPRHandler createGDPRHandler(final GDPRPreferenceApi api,
      final SupportParameters parameters, final Presenter presenter, final GDPRRequest request) {
    return new GDPRHandler(api, parameters, presenter, request);
  }

  synchronized GDPRFacade build(final JSONObject gdprParameters,
      final BehaviorSubject<Activity> activitySubject) {
    init.onNext(Pair.create(activitySubject, gdprParameters));
    // Blocks the calling thread until the facade is published, so it never returns if no activity
    // is emitted; synchronized serializes concurrent callers.
    return handler.blockingFirst();
  }

  // Upper-case two-letter language code taken from the activity's current locale
  private static String getLanguage(final Activity activity) {
    Locale locale = activity.getResources().getConfiguration().locale;
    // For example a locale printing as "de_DE" yields "DE".
    return locale.toString().substring(0, 2).toUpperCase();
  }
}
