/*
 * The central static holder for the analytics layer. When the class first initializes, it builds
 * single shared instances of the session manager, logger client, user properties, policy handler
 * and ad status. It exposes them through getters typed by their interfaces. PolicyHandler and
 * AdStatus are wired to the activity subject, and to keysJson, that are reachable through Wrapper.
 * They therefore react to activities as those are published there.
 */
package com.obrinex.analytics;

import android.app.Activity;
import android.content.Context;

import com.obrinex.rxbase.Wrapper;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;

public class Analytic extends Wrapper {
    public static final String AD_NET = "ad_net";
    public static final String ANALYTIC = "analytic";
    public static final String ANALYTIC_TECH_EVENT = "analytic_tech_event";
    public static final String ANALYTIC_USER_PROPERTIES = "analytic_user_properties";
    public static final String EVENT_PARAMS_INIT = "event_params_init";
    protected static final String FIRST_LAUNCH_EVENT = "first_launch_event";
    public static final String SESSIONS_JSON = "sessions_json";
    protected static final String SESSION_START = "session_start";
    public static final String TAG = "eco-analytic-base";
    public static final String UPDATE_APPLICATION_EVENT = "app_update";
    /**
     * Static fields initialize in textual order on the first use of Analytic. So these handlers
     * exist before newSession and appHide are created.
     */
    private static SessionManager sessionManager = new SessionManager();
    private static LoggerClient loggerClient = new LoggerClient();
    private static UserPropertiesApi userPropertiesApi = new UserProperties();
    /**
     * activity must already be non-null at class initialization, because the AdStatus constructor
     * on the next line subscribes to it immediately.
     */
    private static PolicyHandler policyHandler = new PolicyHandler(activity, keysJson);
    /**
     * Constructing AdStatus first runs its static block, which subscribes the shared status
     * subject to the "ad_status_changed" topic.
     */
    private static AdStatus adStatus = new AdStatus(activity);
    protected static BehaviorSubject<Context> newSession = BehaviorSubject.create();
    protected static BehaviorSubject<Object> appHide = BehaviorSubject.create();

    public static SessionInfoApi getSessionInfoApi() {
        return sessionManager;
    }

    public static LoggerApi getLoggerApi() {
        return loggerClient;
    }

    public static UserPropertiesApi getUserPropertiesApi() {
        return userPropertiesApi;
    }

    protected static PolicyHandler getPolicyHandler() {
        return policyHandler;
    }

    protected static AdStatus getAdsHandler() {
        return adStatus;
    }

    /**
     * A null map is ignored rather than passed to LoggerClient.setCustomData.
     */
    public static void setCustomData(Map<String, Object> data) {
        if (data != null) {
            LoggerClient.setCustomData(data);
        }
    }

    /**
     * Package-private access to the same activity subject that was handed to PolicyHandler and
     * AdStatus.
     */
    static BehaviorSubject<Activity> getActivity() {
        return activity;
    }
}
