/*
 * Sets up app-wide reactive plumbing. It parses the keys JSON into a shared subject, keeps the
 * first app config and the latest created or resumed activity, and instantiates the given wrapper
 * classes. The subjects are static, so every wrapper reads the same state. Each call to init adds
 * new subscriptions. Event logging is switched on only when the host app's BuildConfig.DEBUG is
 * true, or when that lookup fails.
 */
package com.obrinex.rxbase;

import android.app.Activity;
import android.content.Context;

import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Wrapper {
	private static final String TAG = "Wrapper";

	private static final String BUILD_TECH_VERSION = "build_tech_version";

	/**
	 * PublishSubjects do not replay, so subscribers only see items emitted after they subscribe.
	 */
	public static PublishSubject<Map<String, Object>> events = PublishSubject.create();
	public static PublishSubject<Map<String, Object>> analytics = PublishSubject.create();
	/**
	 * BehaviorSubjects keep their latest value, so late subscribers still get the current
	 * activity, keys or config straight away.
	 */
	protected static BehaviorSubject<Activity> activity = BehaviorSubject.create();
	protected static BehaviorSubject<JSONObject> keysJson = BehaviorSubject.create();
	protected static BehaviorSubject<JSONObject> appConfigJson = BehaviorSubject.create();

	static {
		// Logging stays off from class load until the first created activity reveals the debug
		// flag.
		Logger.setLogLevel(Logger.NO_LOGS);
		AssetsFileReader.init();
	}

	protected static void init(String keysJsonText, Set<Class<? extends Wrapper>> wrappers) {
		// fromCallable runs on the calling thread here, so keysJson already holds the parsed keys
		// when getValue() is read at the end of init.
		Observable.fromCallable(() -> new JSONObject(keysJsonText))
		.doOnNext(value -> keysJson.onNext(value))

		.subscribe((JSONObject value) -> {
			Logger.d(TAG, "keysJson: " + value.toString(2));
		})
		;

		// take(1) keeps only the first app_config_json published.
		Rx.subscribe("app_config_json", JSONObject.class)
		.take(1)

		.doOnNext(Wrapper::publishAppConfig)
		.subscribe(Wrapper::logAppConfig)
		;

		Observable.merge(ActivityCallback.onCreated, ActivityCallback.onResumed)
		.doOnNext(Wrapper::publishActivity)
		.subscribe()
		;

		// Because keysJson replays its value, this logs build_tech_version whether the keys were
		// set before or after subscribing; getInt throws JSONException if the value is not
		// numeric.
		keysJson
		.filter(Wrapper::hasBuildTechVersion)
		.map(Wrapper::buildTechVersionText)
		.subscribe(Wrapper::logBuildTechVersion)
		;

		// On the first created activity, this stores the activity, reads the debug flag and sets
		// the log level. If debug is on, it then formats and logs every later event until the
		// process ends.
		ActivityCallback.onCreated

		.take(1)
		.doOnNext(value -> activity.onNext(value))

		.map(Wrapper::getBuildConfigDebugValue)

		.doOnNext(value -> Logger.setLogLevel(value ? Logger.VERBOSE : Logger.NO_LOGS))
		.doOnNext(value -> keysJson.doOnNext(Wrapper::logKeys).subscribe())
		.filter(value -> value)
		.flatMap(value -> events)
		.concatMap(map -> {
			// Builds a line such as "[main] Ads: ad_loaded, 5, unit: x" from sender, id, an
			// unlabeled value and the other entries. If a keyword matches the id, that logger
			// prints the line and nothing is emitted. If none matches, firstOrError fails,
			// onErrorReturn emits the line, and it is logged at debug level.
			return Observable
			.just("[" + Thread.currentThread().getName() + "] " +  map.get("sender") + ": ")
			.concatWith(Observable.just((String)map.get("id")))
			.concatWith
			(Observable
			.fromIterable(map.entrySet())
			.filter(it -> !it.getKey().equals("id"))
			.filter(it -> !it.getKey().equals("sender"))

			.map(it -> ", " + (it.getKey().equals("value") ? "" : it.getKey() + ": ") + it.getValue())
			)
			.collect(
				StringBuilder::new,
				(sb, s) -> sb.append(s)
			)
			.map(sb -> sb.toString())
			.toObservable()

			// log level is chosen by the first keyword group found in the event id
			.concatMap(o ->
				Observable.concat
				(
					Observable.just("fail", "error", "no_fill", "log")
					.filter(it -> ((String) map.get("id")).contains(it))
					.doOnNext(s -> Logger.e("Rx", o))
					,
					Observable.just("loaded", "available", "ready", "shown", "session_start", "app_foreground", "app_background", "anal")
					.filter(s -> ((String) map.get("id")).contains(s))
					.doOnNext(s -> Logger.i("Rx", o))
					,
					Observable.just("ad_enabled", "requested", "show", "init")
					.filter(s -> ((String)  map.get("id")).contains(s))
					.doOnNext(s -> Logger.w("Rx", o))
					,
					Observable.just("width", "height", "app_json", "activity_on")
					.filter(s -> ((String) map.get("id")).contains(s))
					.doOnNext(s -> Logger.v("Rx", o))
				)
				.firstOrError()
				.toObservable()
				.ignoreElements()
				.toObservable()
				.onErrorReturn(errorValue -> o)

			)
			;
		})

		.subscribe
		(value ->
			Logger.d("Rx", value.toString())
			,
			throwable -> {throw new OnErrorNotImplementedException("Rx log", throwable);}
		)
		;

		// The first resumed activity publishes a single app_start analytic event.
		ActivityCallback.onResumed

		.take(1)
		.doOnNext(activity -> Rx.publish("analytic_app_event", TAG, "event_name", "app_start"))
		.subscribe()
		;

		// Wrappers are built through their no-arg constructors. A class that cannot be
		// instantiated is printed and skipped.
		for(Class clazz : wrappers)
		{
			try {
				clazz.newInstance();
				Logger.d(TAG, "Instantiated: " + clazz.getName());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		Rx.publish("app_json", TAG, keysJson.getValue());
	}

	static void publishAppConfig(JSONObject value) throws Exception {
		appConfigJson.onNext(value);
	}

	static void logAppConfig(JSONObject value) throws Exception {
		Logger.d(TAG, "appConfigJson: " + value.toString(2));
	}

	static void publishActivity(Activity value) throws Exception {
		activity.onNext(value);
	}

	static boolean hasBuildTechVersion(JSONObject value) throws Exception {
		return value.has(BUILD_TECH_VERSION);
	}

	static String buildTechVersionText(JSONObject value) throws Exception {
		return Integer.toString(value.getInt(BUILD_TECH_VERSION));
	}

	static void logBuildTechVersion(String value) throws Exception {
		Logger.i(TAG, BUILD_TECH_VERSION + ": " + value);
	}

	static void logKeys(JSONObject value) throws Exception{
		Logger.d(TAG, value.toString(2));
	}

	/**
	 * Defaults to true, so a missing or unreadable BuildConfig.DEBUG leaves verbose logging and
	 * event logging enabled.
	 */
	static Boolean getBuildConfigDebugValue(Context context) {
		boolean value = true;
		try {
			value = (Boolean) Class.forName(context.getPackageName() + ".BuildConfig").getField("DEBUG").get(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}


	public static void ecoErrorSend(String module, Throwable throwable) {
		Wrapper.ecoErrorSend(module, throwable, null);
	}

	/**
	 * The payload is a flat list of key/value pairs, and params is added only when a details map
	 * is given.
	 */
	public static void ecoErrorSend(String module, Throwable throwable, HashMap<String, String> eventDetailsMap) {
		Logger.e(module, throwable);
		Rx.publish("eco_error", module
				, eventDetailsMap != null ? new Object[]{"module", module, "throwable", throwable, "params", eventDetailsMap} : new Object[] {"module", module, "throwable", throwable});
	}
}
