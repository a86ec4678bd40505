/*
 * Tracks whether the data policy is accepted and exposes it as one static BehaviorSubject shared
 * by all instances. The static initializer emits true once, on the first of two Rx acceptance
 * events or an internal no-policy signal. Each handler raises that signal from a stored preference
 * or from config, and saves a later acceptance to preferences.
 */
package com.obrinex.analytics;

import android.app.Activity;
import android.content.Context;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import org.json.JSONObject;

public class PolicyHandler {
  static final String POLICY_STATUS = "policy_status";
  
  static final String TAG = "eco-analytic-base-ph";
  
  /**
   * As a BehaviorSubject it replays its latest value to late subscribers, but stays empty until
   * acceptance and only ever receives true.
   */
  private static BehaviorSubject<Boolean> policyStatus = BehaviorSubject.create();
  
  /**
   * It does not replay, yet no signal is lost, because the static initializer subscribes before
   * any constructor can run; after take(1), further signals are ignored.
   */
  private static PublishSubject<Boolean> policyNone = PublishSubject.create();
  
  static {
    Logger.d(TAG, "init");
    // The first acceptance, or a signal that no policy is needed, marks the policy as accepted.
    Observable.merge(Rx.subscribe("policy_accepted"), Rx.subscribe("non_eu_policy_accepted"), policyNone).take(1L).subscribe(event -> policyStatus.onNext(true));
  }
  
  private PolicyHandler() {}
  
  PolicyHandler(BehaviorSubject<Activity> activitySubject, BehaviorSubject<JSONObject> configSubject) {
    activitySubject.take(1L).map(activity -> policyStatusFromPreference(activity)).filter(accepted -> accepted).subscribe(accepted -> policyNone.onNext(true));
    // This runs only when nothing is stored yet. It waits for policy_accepted and saves it, using
    // the first activity as the Context.
    activitySubject.take(1L).filter(activity -> !policyStatusFromPreference(activity)).switchMap(activity -> Rx.subscribe("policy_accepted").doOnNext(event -> savePolicyStatusToPreference(activity))).subscribe(event -> Logger.d(TAG, "Policy status save to preference"));
    configSubject.filter(config -> config.has("gdpr_support")).map(config -> config.optString("gdpr_support")).filter(support -> support.equals("none")).subscribe(support -> policyNone.onNext(true));
  }
  
  public BehaviorSubject<Boolean> getPolicyStatus() {
    return policyStatus;
  }
  
  private static void savePolicyStatusToPreference(Context context) {
    PreferenceStorage.putBoolean(context, "data_preference", POLICY_STATUS, true);
  }
  
  private static Boolean policyStatusFromPreference(Context context) {
    return PreferenceStorage.getBoolean(context, "data_preference", POLICY_STATUS, false);
  }
}
