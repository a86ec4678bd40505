/*
 * Counts app sessions per analytic name in one JSON document stored under a single
 * SharedPreferences key, keeping a total count and a per-calendar-day count for each name. init
 * connects the streams: the first activity loads the preferences, handles first-launch and
 * version-change bookkeeping, then publishes "session_start". A return to foreground after more
 * than five minutes in background publishes it again. Each "session_start" is read from
 * preferences, its entry is created if needed, day counters are reset on a new day, the counters
 * are incremented, and the result is written back. The static sharedPreferences must be set by
 * init before any read or write succeeds.
 */
package com.obrinex.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;
import com.obrinex.utils.info.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager implements SessionInfoApi {
	static final String TAG = "eco-analytic-base-session-manager";
	/**
	 * Five minutes in milliseconds (300000), compared against the background-to-foreground gap.
	 */
	private static final int SESSION_END_THRESHOLD = 1000 * 60 * 5;

	private static final String FIRST_LAUNCH = "first_launch";
	private static final String APP_INSTALL_PREF = "app_install";
	/**
	 * Used whenever nothing is stored yet: first_launch is true, the date and version strings are
	 * empty, and there is one SessionManager entry with zero counters.
	 */
	private static final String defaultAnalyticJson =
			"{\n" + "\t\"first_launch\": true,\n" + "\t\"today\": \"\",\n"
					+ "\t\"modified_version\": \"\",\n" + "\t\"target_version\": \"\",\n"
					+ "\t\"sessions\": [{\n" + "\t\t\"analytic\": \"SessionManager\",\n"
					+ "\t\t\"session_number\": 0,\n" + "\t\t\"session_day_number\": 0\n" + "\t}]\n"
					+ "}";

	private static BehaviorSubject<Integer> innerSessionNumber = BehaviorSubject.create();
	private static BehaviorSubject<Integer> innerSessionDayNumber = BehaviorSubject.create();
	/**
	 * Set on every "session_start"; getSessionDuration measures from this value.
	 */
	private static BehaviorSubject<Long> innerSessionStartTime = BehaviorSubject.create();

	private static SharedPreferences sharedPreferences;
	private static final String ANALYTIC_JSON = "analytic_json";
	public static final String SESSION_MANAGER = "SessionManager";
	public static final String SESSION_NUMBER = "session_number";
	public static final String SESSION_DAY_NUMBER = "session_day_number";
	private static final String TODAY = "today";
	private static final String MODIFIED_VERSION = "modified_version";
	private static final String TARGET_VERSION = "target_version";

	/**
	 * Maps each analytic name to its two counters, with missing counters read as 0. For example, a
	 * stored entry {analytic:"SessionManager", session_number:3, session_day_number:1} yields
	 * {"SessionManager":{"session_number":3,"session_day_number":1}}. Returns null on malformed
	 * JSON or if the preferences are not loaded yet.
	 */
	static JSONObject getSessionsJson() {
		try {
			JSONObject result = new JSONObject();
			JSONObject root = new JSONObject(sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson));
			JSONArray sessions = root.getJSONArray("sessions");
			int size = sessions.length();
			for (int i = 0; i < size; i++) {
				JSONObject session = sessions.getJSONObject(i);
				JSONObject body = new JSONObject();
				body.put(SESSION_NUMBER, session.optInt(SESSION_NUMBER, 0))
						.put(SESSION_DAY_NUMBER, session.optInt(SESSION_DAY_NUMBER, 0));
				// If two entries share a name, the later one overwrites the earlier.
				result.put(session.getString("analytic"), body);
			}

			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Parsing runs on the subscribing thread. Only downstream delivery moves to the io scheduler.
	 */
	private static Single<JSONObject> readJson() {
		return Single.fromCallable(() -> new JSONObject(
					sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson)))
					.observeOn(Schedulers.io());
	}

	/**
	 * Replaces the whole stored document. apply() persists asynchronously.
	 */
	static void writeJson(JSONObject json) {
		sharedPreferences.edit()
				.putString(ANALYTIC_JSON, json.toString())
				.apply();
	}

	static void init(BehaviorSubject<Activity> activity) {
		// concatMap finishes each read-modify-write before the next publication reads, so two
		// quick session starts cannot both increment from the same stored counts.
		Rx.subscribePublisher("session_start")
				.doOnNext(pub -> innerSessionStartTime.onNext(new Date().getTime()))
				.concatMap(
						pub -> readJson().map(json -> Pair.create(json, pub))
								.flatMap(SessionManager::analyticExist)
								.flatMap(SessionManager::firstLaunchOfDay)
								.flatMap(SessionManager::incSessionNumbers)
								.toObservable()
								.doOnNext(pair -> Logger.d(TAG, pair.toString()))
								.map(pair -> pair.first)
				)
				.subscribe(json -> writeJson(json), e -> {
					throw new OnErrorNotImplementedException(e);
				});

		// Only the first activity is handled. The preferences must be assigned before
		// firstLaunchAfterInstall runs and before "session_start" is published, because both read
		// them.
		activity.take(1)
				.doOnNext(a -> SessionManager.sharedPreferences =
						a.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE))
				.doOnNext(SessionManager::firstLaunchAfterInstall)
				.doOnNext(act -> Analytic.newSession.onNext(act))
				.subscribe(a -> Rx.publish("session_start", SESSION_MANAGER, a));

		// Records the time of going to background in a separate preference file, under the
		// activity currently held by the subject.
		ComponentCallback.onBackground
				.doOnNext(a -> Analytic.appHide.onNext(a)).map(activity1 -> DeviceInfo.getSystemTime())
				.doOnNext(a ->
						PreferenceStorage.putLong(activity.getValue(), "analytic_base_preference", "session_end_track_timer", a)
				).subscribe(
						time -> Logger.d(TAG, "onBackground:" + DeviceInfo.getSystemTime()),
						e -> {
							throw new OnErrorNotImplementedException(e);
						}
		);

		// A stored value of 0 is skipped as "no background time recorded". For example, going to
		// background at t and returning at t+400000 exceeds 300000 and starts a new session, while
		// returning at t+200000 does not.
		ComponentCallback.onForeground
				.map(a -> PreferenceStorage.getLong(activity.getValue(), "analytic_base_preference", "session_end_track_timer"))
				.doOnNext(
						res -> Logger.d(TAG, "onForeground:" + DeviceInfo.getSystemTime())
				)
				.filter(res -> res != 0)
				.doOnNext(
						res -> Logger.d(TAG, "timer_diff:" + (DeviceInfo.getSystemTime() - res) + " milliseconds")
				)
				.filter(res -> DeviceInfo.getSystemTime() - res > SESSION_END_THRESHOLD)
				.map(res -> activity.getValue())
				.doOnNext(a -> Analytic.newSession.onNext(a))
				.doOnNext(
						a -> Logger.d(TAG, "session_start")
				)
				.subscribe(
						a -> Rx.publish("session_start", SESSION_MANAGER, a),
						e -> {
							throw new OnErrorNotImplementedException(e);
						}
				);
	}

	/**
	 * Runs the first-launch check first, then the version check, on the same parsed JSON.
	 */
	private static void firstLaunchAfterInstall(Activity activity) {
		readJson()
				.toObservable()
				.flatMap(SessionManager::firstLaunch)
				.map(o -> checkUpdate(o, activity))
				.subscribe(json -> Logger.d(TAG, ""), e -> {
					throw new OnErrorNotImplementedException(e);
				});
	}

	/**
	 * When first_launch is true or absent, clears it, persists the change, and publishes
	 * "first_launch_event". Otherwise the flag is false, the filter empties the stream, and
	 * defaultIfEmpty passes root through unchanged. put mutates root itself, so both paths emit
	 * the same object.
	 */
	private static Observable<JSONObject> firstLaunch(JSONObject root) {
		return Observable.just(root)
				.filter(obj -> obj.optBoolean(FIRST_LAUNCH, true))
				.flatMap(
						obj -> Observable.fromCallable(() -> obj.put(FIRST_LAUNCH, false)
						))
				.doOnNext(
						obj -> writeJson(obj)
				)
				.doOnNext(obj -> Rx.publish("first_launch_event", "SessionManager"))
				.defaultIfEmpty(root);
	}

	/**
	 * Compares the stored modified_version with the installed versionName. If they are equal,
	 * nothing is written. If the stored value is empty, the current version is recorded without an
	 * event. For example, stored "1.2" and installed "1.3" publishes app_update with
	 * {modified_version:"1.2", target_version:"1.3"} and stores "1.3". A failed package lookup
	 * leaves curVersion as "".
	 */
	private static JSONObject checkUpdate(JSONObject json, Activity activity) throws JSONException {
		String lastVersion = json.optString(MODIFIED_VERSION, "");
		String curVersion = "";
		try {
			curVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (curVersion.equals(lastVersion)) return json;
		else if (!lastVersion.isEmpty()) {
			Map<String, String> map = new HashMap<>();
			map.put(MODIFIED_VERSION, lastVersion);
			map.put(TARGET_VERSION, curVersion);
			Rx.publish("analytic_app_event", SESSION_MANAGER, "event_name", "app_update", "map", map);
		}
		json.put(MODIFIED_VERSION, curVersion);
		writeJson(json);

		return json;
	}

	/**
	 * Appends a zeroed entry when no entry carries this name. The JSON is mutated in place, so
	 * later steps in the chain find the entry.
	 */
	static Single<Pair<JSONObject, String>> analyticExist(Pair<JSONObject, String> pair) {
		return Single.fromCallable(() -> {
			JSONArray sessions = pair.first.getJSONArray("sessions");
			int size = sessions.length();
			boolean ifFound = false;
			for (int i = 0; i < size; i++) {
				JSONObject session = sessions.getJSONObject(i);
				if (session.getString("analytic").equals(pair.second)) {
					ifFound = true;
					break;
				}
			}
			if (ifFound) {
				return pair;
			}
			JSONObject session = new JSONObject();
			session.put("analytic", pair.second).put(SESSION_NUMBER, 0).put(SESSION_DAY_NUMBER, 0);
			pair.first.getJSONArray("sessions").put(session);

			return pair;
		});
	}

	/**
	 * When the stored date differs from today's key, stores the new key and zeros the day counter
	 * of every entry. The following increment then makes the current session number 1 for the day.
	 */
	static Single<Pair<JSONObject, String>> firstLaunchOfDay(Pair<JSONObject, String> pair) {
		String today = pair.first.optString(TODAY, "");
		if (!today.equals(getCurDayMonthYear())) {
			return Single.fromCallable(() -> {
				pair.first.put(TODAY, getCurDayMonthYear());
				JSONArray sessions = pair.first.getJSONArray("sessions");
				int size = sessions.length();
				for (int i = 0; i < size; i++) {
					sessions.getJSONObject(i).put(SESSION_DAY_NUMBER, 0);
				}

				return pair;
			});
		}

		return Single.just(pair);
	}

	/**
	 * Month is zero-based from Calendar, so the fifth day of the third month gives "5|2|" followed
	 * by the year. The key is only compared for equality.
	 */
	private static String getCurDayMonthYear() {
		Date d = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		return String.format("%s|%s|%s", day, month, year);
	}

	/**
	 * Increments both counters of every entry whose name matches. For example, totals 3 and a day
	 * counter just reset to 0 become 4 and 1.
	 */
	static Single<Pair<JSONObject, String>> incSessionNumbers(Pair<JSONObject, String> pair) {
		return Single.fromCallable(() -> {
			JSONArray sessions = pair.first.getJSONArray("sessions");
			int size = sessions.length();
			JSONObject session;
			for (int i = 0; i < size; i++) {
				session = sessions.getJSONObject(i);
				if (session.getString("analytic").equals(pair.second)) {
					session.put(SESSION_NUMBER, session.optInt(SESSION_NUMBER, 0) + 1)
							.put(SESSION_DAY_NUMBER, session.optInt(SESSION_DAY_NUMBER, 0) + 1);
				}
			}
			return pair;
		});
	}

	@Override
	public int getSessionNumber() {
		// Blocks until the read completes. Returns the SessionManager total, 0 when that entry is
		// absent, and -1 on any error, such as unloaded preferences or malformed JSON.
		return readJson()
				.toObservable()
				.map(json -> json.getJSONArray("sessions"))
				.flatMap(array -> Observable.range(0, array.length()).map(array::getJSONObject))
				.filter(o -> "SessionManager".equals(o.optString("analytic")))
				.firstElement()
				.map(o -> o.optInt("session_number", 0))
				.onErrorReturnItem(-1)
				.defaultIfEmpty(0)
				.blockingGet();
	}

	@Override
	public int getSessionDayNumber() {
		// Same lookup as getSessionNumber, but returns the per-day counter.
		return readJson()
				.toObservable()
				.map(json -> json.getJSONArray("sessions"))
				.flatMap(array -> Observable.range(0, array.length()).map(array::getJSONObject))
				.filter(o -> "SessionManager".equals(o.optString("analytic")))
				.firstElement()
				.map(o -> o.optInt("session_day_number", 0))
				.onErrorReturnItem(-1)
				.defaultIfEmpty(0)
				.blockingGet();
	}

	@Override
	public long getSessionDuration() {
		// Requires at least one "session_start" to have been recorded. Integer division truncates
		// to whole seconds, so 90500 ms gives 90.
		return (new Date().getTime()  - innerSessionStartTime.getValue())/1000;
	}
}
