/*
 * Turns system component callbacks into app-wide background and foreground events. onTrimMemory at
 * the UI-hidden level feeds onUiHidden, which the static block pairs with the latest created or
 * resumed activity and emits on onBackground. Each background emission then waits for the next
 * resumed activity and emits it on onForeground, so foreground only follows a background. These
 * subscriptions are wired once, when the class loads.
 */
package com.obrinex.rxbase;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 全局的事件: app进入后台, app进入前台
 * 监听系统的两个事件:
 * 1. 组件生命周期的变化, 关键在于activity生命周期的捕捉
 * 2. ComponentCallback2 的onTrimMemory
 */
public class ComponentCallback implements ComponentCallbacks2 {
    private static String TAG = "wrapper-callback-component";

    static final PublishSubject<Activity> onBackgroundSubject = PublishSubject.create();
    /**
     * hide() lets outside code subscribe without being able to emit into the subject.
     */
    public static final Observable<Activity> onBackground = onBackgroundSubject.hide();

    static final PublishSubject<Configuration> onConfigurationChangeSubject = PublishSubject.create();
    public static final Observable<Configuration> onConfigurationChange = onConfigurationChangeSubject.hide();

    static final PublishSubject<Activity> onForegroundSubject = PublishSubject.create();
    public static final Observable<Activity> onForeground = onForegroundSubject.hide();

    //捕捉完整的进入后台的活动的生命周期
    static final PublishSubject<Boolean> onUiHidden = PublishSubject.create();

    //app进入后台后, 该事件会发出, 不仅仅是界面
    @Override
    public void onTrimMemory(int level) {
        // Other trim levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ComponentCallback.onUiHidden.onNext(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onConfigurationChangeSubject.onNext(newConfig);
    }

    @Override
    public void onLowMemory() {

    }

    static {
        // switchMap drops a still-pending wait when a newer background event arrives, so one
        // foreground event follows the latest background.
        onBackground
                // 取top activity作为触发事件, 发出全局事件
                .switchMap(it -> ActivityCallback.onResumed.take(1))
                .doOnNext(it -> Rx.publish("analytic_app_event", TAG, "event_name", "app_visible"))
                .subscribe(it -> {
                    onForegroundSubject.onNext(it);
                });

        // 每次界面隐藏时触发
        onUiHidden
                // 取最近一个 created 或者 resumed 的 activity
                .withLatestFrom(
                    Observable.merge(
                        ActivityCallback.onCreated,
                        ActivityCallback.onResumed
                    ),
                    (hidden, activity) -> activity)
                .doOnNext(it -> Rx.publish("analytic_app_event", TAG, "event_name", "app_hide"))
                .subscribe(it -> {
                    // A hidden event before any activity was created or resumed is dropped by
                    // withLatestFrom, so no background fires.
                    onBackgroundSubject.onNext(it);
                });
    }
}
