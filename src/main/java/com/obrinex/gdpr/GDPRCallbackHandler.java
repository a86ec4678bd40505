/*
 * Relays GDPR events from the Rx bus to PolicyListener callbacks. The constructor forwards named
 * bus events into static subjects shared by all instances. subscribeEvent merges six per-listener
 * streams over those subjects into one subscription stored per listener, and unsubscribeEvent
 * disposes it. Because the subjects replay, a late listener still gets past events: each accepted
 * policy type plus the latest error, revocation, ready and shown signal.
 */
package com.obrinex.gdpr;

import android.util.Pair;

import com.obrinex.rxbase.Rx;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles all callbacks from internal GDPR process
 *
 * This class contains list of all currently listening listeners.
 * method 'subscribeEvent' should be the only one to subscribe provided listener.
 * If this list gets polluted we should create own wrapper
 */
final class GDPRCallbackHandler {
  private static String TAG = "eco-gdpr-callback";

  /**
   * A ReplaySubject keeps every accepted value, so a new listener learns of both base and register
   * acceptances, not only the last one.
   */
  private static ReplaySubject<String> policyAccepted = ReplaySubject.create();
  /**
   * These BehaviorSubjects keep only their latest value, which a new listener receives at once.
   */
  private static BehaviorSubject<String> policyError = BehaviorSubject.create();
  private static BehaviorSubject<String> policyRevoked = BehaviorSubject.create();
  private static BehaviorSubject<Boolean> policyReady = BehaviorSubject.create();
  private static BehaviorSubject<Boolean> policyShown = BehaviorSubject.create();

  Map<PolicyListener, Disposable> subscribedListeners = new HashMap<>();

  GDPRCallbackHandler() {
    // Regular and non-EU acceptances feed the same stream, so listeners cannot tell them apart.
    Observable
        .merge(Rx.subscribe("policy_accepted", String.class),
            Rx.subscribe("non_eu_policy_accepted", String.class))
        .doOnNext(o -> policyAccepted.onNext(o))
        .subscribe();
    Rx.subscribe("policy_error", String.class)
        .doOnNext(o -> policyError.onNext(o))
        .subscribe();
    Rx.subscribe("policy_revoked", String.class)
        .doOnNext(o -> policyRevoked.onNext(o))
        .subscribe();
    // Ready and shown carry no useful payload; they become true only to mark that they happened.
    Rx.subscribe("policy_ready")
        .doOnNext(o -> policyReady.onNext(true))
        .subscribe();
    Rx.subscribe("policy_shown")
        .doOnNext(o -> policyShown.onNext(true))
        .subscribe();
  }

  void subscribeEvent(final PolicyListener listener) {
    // One Disposable covers all six streams for a listener; an exception from any callback ends
    // the merged stream.
    Disposable disposable =
        Observable
            .mergeArray(
                basePolicyAccepted(listener),
                registerPolicyAccepted(listener),
                policyError(listener),
                policyRevoked(listener),
                policyReady(listener),
                policyShown(listener))
            .subscribe();
    subscribedListeners.put(listener, disposable);
  }

  public void unsubscribeEvent(PolicyListener listener) {
    // Removing before disposing makes an unknown or already removed listener a no-op.
    Disposable disposable = subscribedListeners.remove(listener);
    if (disposable != null) {
      disposable.dispose();
    }
  }

  private Observable<Pair<String, PolicyListener>> basePolicyAccepted(PolicyListener listener) {
    // Observable.just emits the listener once and combineLatest reuses it, pairing it with each
    // matching value; e.g. events "register" then "base" reach this stream only as "base".
    return Observable
        .combineLatest(policyAccepted
                .filter(s -> s.equals("base")),
            Observable.just(listener),
            (s, listener1) -> Pair.create(s, listener1))
        .doOnNext(p -> p.second.onPolicyAccepted(p.first));
  }

  private Observable<Pair<String, PolicyListener>> registerPolicyAccepted(PolicyListener listener) {
    return Observable
        .combineLatest(policyAccepted
                .filter(s -> s.equals("register")),
            Observable.just(listener),
            (s, listener1) -> Pair.create(s, listener1))
        .doOnNext(p -> p.second.onPolicyAccepted(p.first));
  }

  private Observable<Pair<String, PolicyListener>> policyError(PolicyListener listener) {
    return Observable
        .combineLatest(policyError,
            Observable.just(listener),
            (s, listener1) -> Pair.create(s, listener1))
        .doOnNext(p -> p.second.onPolicyError(p.first));
  }

  private Observable<Pair<String, PolicyListener>> policyRevoked(PolicyListener listener) {
    return Observable
        .combineLatest(policyRevoked,
            Observable.just(listener),
            (s, listener1) -> Pair.create(s, listener1))
        .doOnNext(p -> p.second.onPolicyRevoked(p.first));
  }

  private Observable<PolicyListener> policyReady(PolicyListener listener) {
    // The combiner drops the Boolean and passes the listener, so onPolicyReady fires per ready
    // event.
    return Observable
        .combineLatest(policyReady,
            Observable.just(listener), (b, listener1) -> listener1)
        .doOnNext(listener1 -> listener1.onPolicyReady());
  }

  private Observable<PolicyListener> policyShown(PolicyListener listener) {
    return Observable
        .combineLatest(policyShown,
            Observable.just(listener), (b, listener1) -> listener1)
        .doOnNext(listener1 -> listener1.onPolicyShown());
  }
}
