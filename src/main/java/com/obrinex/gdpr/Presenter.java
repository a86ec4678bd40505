/*
 * Opens a policy screen for a Bundle built by GDPRHandler: the "type" entry picks GDPRBaseActivity
 * for the base field and GDPRRegisterActivity for any other value, and the Bundle is passed as the
 * "bundle" extra. The start waits for the first Activity in the supplied subject and runs on the
 * main thread.
 */
package com.obrinex.gdpr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.gdpr.activity.GDPRRegisterActivity;
import com.obrinex.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

final class Presenter {

    private static String TAG = "eco-gdpr-presenter";

    BehaviorSubject<Activity> bsActivity = BehaviorSubject.create();

    /**
     * Replaces the field's initial subject with the caller's.
     */
    Presenter(BehaviorSubject<Activity> bsActivity) {
        this.bsActivity = bsActivity;
    }

    void showPrivacyContent(Bundle bundle) {
        Class activityClass = bundle.getString("type").equals(GDPRManager.BASE_FIELD) ? GDPRBaseActivity.class : GDPRRegisterActivity.class;

        // take(1) waits if no activity has been pushed yet; showContent gets the subject's current
        // value at that moment rather than the emitted one.
        bsActivity
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(baseActivity -> showContent(bsActivity.getValue(), bundle, activityClass))
                .subscribe(baseActivity -> Logger.v(TAG, "Show privacy content with " + bundle.toString()));
    }

    private void showContent(Activity activity, Bundle bundle, Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}
