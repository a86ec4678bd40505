/*
 * Turns Application activity lifecycle callbacks into static RxJava streams, one per callback,
 * each fed by a PublishSubject and exposed read-only through hide(). Each callback is held back
 * until the delay observable emits: the event subscribes to delay.take(1) and pushes the activity,
 * or the activity with its Bundle, when the first item arrives. The Boolean value itself is
 * ignored, so false releases events just as true does. Because the subjects do not replay, a
 * subscriber sees only the callbacks that reach the subject after it subscribed.
 */
package com.obrinex.rxbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.obrinex.utils.Logger;

import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class ActivityCallback implements Application.ActivityLifecycleCallbacks {

  private static String TAG = "wrapper-callback-activity";

  static final PublishSubject<Pair<Activity, Bundle>> onCreateSubjectWithSaveInstanceState = PublishSubject.create();
  static final PublishSubject<Activity> onCreateSubject = PublishSubject.create();
  static final PublishSubject<Activity> onStartSubject = PublishSubject.create();
  static final PublishSubject<Activity> onResumeSubject = PublishSubject.create();
  static final PublishSubject<Activity> onPauseSubject = PublishSubject.create();
  static final PublishSubject<Activity> onStopSubject = PublishSubject.create();
  static final PublishSubject<Pair<Activity, Bundle>> onSaveInstanceSubject = PublishSubject.create();
  static final PublishSubject<Activity> onDestroySubject = PublishSubject.create();

  public static final Observable<Activity> onCreated = onCreateSubject.hide();
  public static final Observable<Pair<Activity, Bundle>> onCreatedonCreateSubjectWithSaveInstanceState = onCreateSubjectWithSaveInstanceState.hide();
  public static final Observable<Activity> onStarted = onStartSubject.hide();
  public static final Observable<Activity> onResumed = onResumeSubject.hide();
  public static final Observable<Activity> onPaused = onPauseSubject.hide();
  public static final Observable<Activity> onStop = onStopSubject.hide();
  public static final Observable<Pair<Activity, Bundle>> onSaveInstance = onSaveInstanceSubject.hide();
  public static final Observable<Activity> onDestroyed = onDestroySubject.hide();

  /**
   * Gate for all lifecycle events; each callback takes the first item afresh, so later events pass
   * at once only if delay replays its latest item, as a BehaviorSubject does.
   */
  private Observable<Boolean> delay;

  /**
   * Looks up the static isUnityReady method by reflection and uses the observable it returns as
   * the gate; if the class, the method, the call or the cast fails, a BehaviorSubject already
   * holding true lets every event through immediately.
   */
  public ActivityCallback() {
    try {
      Class sadManagerClass = Class.forName("com.obrinex.unitysadmanager.UnitySadManager");
      Method unityReadyStateMethod = sadManagerClass.getMethod("isUnityReady");
      delay = (Observable<Boolean>) unityReadyStateMethod.invoke(null, null);
    } catch (Exception e) {
      e.printStackTrace();
      delay = BehaviorSubject.createDefault(true);
    }
  }

  /**
   * Uses the given gate as is; the subscription here only logs each arriving item and stays in
   * place for as long as delay keeps emitting.
   */
  public ActivityCallback(Observable<Boolean> delay) {
    this.delay = delay;
    this.delay.subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        Logger.v(TAG, "delay item arrived");
      }
    });
  }

  @Override
  public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    // A created event goes to two subjects, and each waits on its own subscription to the gate.
    delayedActivation(onCreateSubject, activity);
    delayedActivation(onCreateSubjectWithSaveInstanceState, activity, savedInstanceState);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    delayedActivation(onStartSubject, activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    delayedActivation(onResumeSubject, activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    delayedActivation(onPauseSubject, activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    delayedActivation(onStopSubject, activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    delayedActivation(onSaveInstanceSubject, activity, outState);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    delayedActivation(onDestroySubject, activity);
  }

  private void delayedActivation(final PublishSubject<Pair<Activity, Bundle>> subject, final Activity activity, final Bundle bundle) {
    // take(1) ends the subscription after the first item, so each call subscribes to delay anew
    // and releases exactly one event; the captured activity and bundle are emitted on whatever
    // thread delay emits on.
    delay.take(1).doOnNext(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        subject.onNext(Pair.create(activity, bundle));
      }
    }).subscribe();
  }

  private void delayedActivation(final PublishSubject<Activity> subject, final Activity activity) {
    delay.take(1).doOnNext(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        subject.onNext(activity);
      }
    }).subscribe();
  }
}
