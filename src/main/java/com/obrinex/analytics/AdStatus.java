/*
 * Keeps the current ad status in one process-wide BehaviorSubject. The subject is fed by the Rx
 * bus topic "ad_status_changed" and by the value stored in the "data_preference" store. Every
 * change is written back to that store under "ad_status". Saving needs an Activity as its Context,
 * so it waits for the activity stream.
 */
package com.obrinex.analytics;

import android.app.Activity;
import android.content.Context;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.subjects.BehaviorSubject;

public class AdStatus {
    static final String AD_STATUS = "ad_status";
    static final String TAG = "eco-analytic-base-ash";
    /**
     * This is static, so every AdStatus instance and getAdStatus share it. New subscribers see
     * "undefined" until a real value arrives.
     */
    private static BehaviorSubject<String> adStatus = BehaviorSubject.createDefault("undefined");

    public BehaviorSubject<String> getAdStatus() {
        return adStatus;
    }

    static {
        Logger.d(TAG, "init");
        Rx.subscribe("ad_status_changed", String.class).subscribe(it -> adStatus.onNext(it));
    }

    /**
     * Because of withLatestFrom, statuses emitted before the activity stream has any value are
     * dropped and never saved. A restored value is written back once an activity is known.
     */
    AdStatus(BehaviorSubject<Activity> activity) {
        // restore the stored status from the first activity
        activity.take(1).map(a -> getAdStatusFromPreference(a)).filter(s -> !s.isEmpty()).subscribe(s -> adStatus.onNext(s));
        // store every status change using the latest activity
        adStatus.withLatestFrom(activity, (s, t) -> {
            // This runs for its side effect. Returning s unchanged lets the subscriber log the
            // saved status.
            saveAdStatusToPreference(t, s);
            return s;
        }).subscribe(status -> Logger.v(TAG, "save ad_status " + status));
    }

    private static void saveAdStatusToPreference(Context context, String status) {
        PreferenceStorage.putString(context, "data_preference", AD_STATUS, status);
    }

    private static String getAdStatusFromPreference(Context context) {
        return PreferenceStorage.getString(context, "data_preference", AD_STATUS, "undefined");
    }
}
