/*
 * Collects device and environment details once, in the constructor of a lazily created singleton,
 * and serves them through getters. The constructor's Rx chain fills the fields on the calling
 * thread up to the advertising-id step, which switches to a new thread. The gaid, the carrier name
 * and the true signal on BeMetrics.eventParamsInit come from that thread, so those values can be
 * unset just after getInstance returns. getConnectionType and getOrientation read the current
 * state on each call through the static context.
 */
package com.obrinex.bemetrics;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.utils.Logger;
import com.obrinex.utils.Strings;
import com.obrinex.utils.info.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

class GeneralEventsParameters {

    static final String TAG = "bemetrics-di";


    private static final String ERR_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile GeneralEventsParameters instance;

    /**
     * Used by the static and instance helpers and replaced on every getInstance call.
     */
    private static Context context;

    private GeneralEventsParameters(Context context) {

        Observable
                .just(context)
                .map(ctx -> {
                    // Reads Settings.Global on API 17 and above; a thrown error, or a null result
                    // that Rx rejects, falls back to the ro.product.device system property.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return Settings.Global.getString(ctx.getContentResolver(),
                                Settings.Global.DEVICE_NAME);
                    } else {
                        return getDeviceName();
                    }
                })
                .onErrorReturn(e -> getDeviceName())
                .doOnNext(s -> this.deviceName = s)
                .doOnNext(s -> this.deviceId = getAndroidId(context))
                .doOnNext(s -> this.model = Build.MODEL)
                .doOnNext(s -> this.manufacture = Build.MANUFACTURER)
                .doOnNext(s -> this.osVersion = Build.VERSION.RELEASE)
                .doOnNext(s -> this.locale = Locale.getDefault().toString().substring(0, 2))
                .doOnNext(s -> this.timezoneOffset = getDeviceTimeZoneOffset())
                .doOnNext(s -> this.timezoneId = getDeviceTimeZoneId())
                .doOnNext(s -> this.country = getDeviceLocale())
                .doOnNext(s -> this.connectionType = getConnectionType())
                .doOnNext(s -> this.width = Resources.getSystem().getDisplayMetrics().widthPixels)
                .doOnNext(s -> this.height = Resources.getSystem().getDisplayMetrics().heightPixels)
                .doOnNext(s -> this.bundle = context.getPackageName())
                .doOnNext(s -> this.androidId = DeviceInfo.getAndroidId(context))
                .flatMap(s -> getAdvertIdObservable(context))
                .doOnNext(s -> this.gaid = s)
                .map(s -> (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .doOnNext(s -> this.carrierName = s.getNetworkOperatorName())
                .subscribe(s -> BeMetrics.eventParamsInit.onNext(true), e -> Logger.e(TAG, "error", e));

    }

    /**
     * Double-checked locking creates the instance once. The context is still stored on every call,
     * so the helpers read the newest context, while the collected fields keep the values from the
     * first.
     */
    public static GeneralEventsParameters getInstance(Context con) {
        context = con;
        if (null == instance) {
            synchronized (GeneralEventsParameters.class) {
                if (null == instance) {
                    instance = new GeneralEventsParameters(context);
                }
            }
        }
        return instance;
    }

    public static long getSystemTimeInSeconds() {
        // Integer division truncates; for example, 2500 ms gives 2.
        return System.currentTimeMillis() / 1000;
    }

    public static String getSystemTimeInSecondsString() {
        return String.valueOf(getSystemTimeInSeconds());
    }

    public static long getSystemTimeInMilliSeconds() {
        return System.currentTimeMillis();
    }

    public static String getSystemTimeInMilliSecondsString() {
        return String.valueOf(getSystemTimeInMilliSeconds());
    }

    /**
     * Reads the active network type on each call. Any exception, such as a null network info when
     * there is no active network, maps to no_connection, and types other than mobile, wifi and
     * ethernet map to unknown.
     */
    public static String getConnectionType() {
        int connType;
        ConnectionType type;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connType = connectivityManager.getActiveNetworkInfo().getType();
        } catch (Exception e) {
            connType = -1;
            Log.d(TAG, "", e);
        }
        switch (connType) {
            case -1:
                type = ConnectionType.no_connection;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                type = ConnectionType.mobile;
                break;
            case ConnectivityManager.TYPE_WIFI:
                type = ConnectionType.wifi;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                type = ConnectionType.ethernet;
                break;
            default:
                type = ConnectionType.unknown;
        }

        return type.name;
    }

    private String deviceName;

    /**
     * Calls the hidden SystemProperties.get through reflection and returns an empty string when
     * the value is null or any step throws.
     */
    public String getDeviceName() {

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object device = get.invoke(null, "ro.product.device");
            return (device != null) ? (String) device : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    private String gaid;

    public String getGaidId() {
        return gaid;
    }

    private boolean limitAdTrackingEnabled;

    private String model;

    public String getModel() {
        return model;
    }

    private String manufacture;

    public String getManufacture() {
        return manufacture;
    }

    private String osVersion;

    public String getOSVersion() {
        return osVersion;
    }

    private String locale;

    public String getLocale() {
        return locale;
    }

    private float timezoneOffset;

    public float getTimezoneOffset() {
        return timezoneOffset;
    }

    private String timezoneId;

    public String getTimezoneId() {
        return timezoneId;
    }

    private String carrierName;

    private String country;

    public String getCountry() {
        return country;
    }

    public String getCarrierName() {
        return carrierName;
    }

    private String connectionType;

    private int width;

    private int height;

    private String bundle;

    private String androidId;

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Computed from the current configuration on each call and returned as the constant name, for
     * example portrait.
     */
    public String getOrientation() {
        Orientation orientation;
        int orientationInt = context.getResources().getConfiguration().orientation;
        switch (orientationInt) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = Orientation.portrait;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = Orientation.landscape;
                break;
            case Configuration.ORIENTATION_SQUARE:
                orientation = Orientation.square;
                break;
            default:
                orientation = Orientation.undefined;
        }

        return orientation.toString();
    }

    private String getAndroidId(Context context) {
        // Reuses the UUID stored under uid_key; when none is stored, it generates a random one and
        // saves it, so later calls return the same id.
        String id = PreferenceStorage.getString(context, "data_preference", "uid_key");
        if (Strings.isStringEmptyOrNull(id)) {
            id = UUID.randomUUID().toString();
            PreferenceStorage.putString(context, "data_preference", "uid_key", id);
        }

        return id;
    }

    private Observable<String> getAdvertIdObservable(Context context) {

        // observeOn runs getAdvertId, and everything after it, on a new thread instead of the
        // caller's thread.
        return Observable.just("")
                .observeOn(Schedulers.newThread())
                .map(empty -> getAdvertId(context))
                .doOnNext(gaId -> this.gaid = gaId);
    }

    private String getAdvertId(Context context) {
        // An exact, case-sensitive match on the manufacturer; any other value takes the Google
        // path.
        if ("Amazon".equals(getManufacture())) {
            return getAmazonAdvertId(context);
        } else {
            return getGoogleAdvertId(context);
        }
    }

    private String getAmazonAdvertId(Context context) {
        String id = ERR_ID;
        try {
            ContentResolver cr = context.getContentResolver();
            Settings.Secure.getInt(cr, "limit_ad_tracking", 0);
            id = Settings.Secure.getString(cr, "advertising_id");
        } catch (Exception ignored) {
        }
        // Falls back to ERR_ID when reading throws or returns null.
        return id != null ? id : ERR_ID;
    }

    private String getGoogleAdvertId(Context context) {
        try {
            // Reflection means no compile-time dependency on Google Play services; if the class or
            // a method is absent, or the invoked call throws, an empty string is returned.
            Class<?> advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getAdvertisingIdInfoMethod = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object advertisingIdInfoObject = getAdvertisingIdInfoMethod.invoke(null, context);
            Method isLimitAdTrackingEnabledMethod = advertisingIdInfoObject.getClass().getMethod("isLimitAdTrackingEnabled");
            Boolean result = (Boolean) isLimitAdTrackingEnabledMethod.invoke(advertisingIdInfoObject);
            // A null result counts as tracking not limited.
            limitAdTrackingEnabled = result != null && result;
            Method getIdMethod = advertisingIdInfoObject.getClass().getMethod("getId");
            return (String) getIdMethod.invoke(advertisingIdInfoObject);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();

        }
        return "";
    }

    private float getDeviceTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        int offsetMillis = tz.getOffset(new Date().getTime());

        // Gives the offset in hours at the current instant, including daylight saving; for
        // example, -12600000 ms gives -3.5.
        return offsetMillis / (1000f * 60 * 60);
    }

    private String getDeviceTimeZoneId() {
        String val;
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            val = tz.getID();
        } else {
            val = null;
        }
        return val;
    }


    /**
     * Returns the country code of the first configured locale, using getLocales on API 24 and
     * above; for example, en_US gives US.
     */
    private String getDeviceLocale() {
        String val;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            //noinspection deprecation
            val = context.getResources().getConfiguration().locale.getCountry();
        }

        return val;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public String getBundle() {
        return bundle;
    }

    public String getOS() {
        return "android";
    }

    private enum ConnectionType {
        wifi("wifi"),
        /**
         * Cellular connections are reported as wwan.
         */
        mobile("wwan"),
        ethernet("ethernet"),
        no_connection("no_connection"),
        unknown("unknown");

        ConnectionType(String name) {
            this.name = name;
        }

        String name;
    }

    /**
     * getOrientation returns these constant names.
     */
    private enum Orientation {
        portrait,
        landscape,
        square,
        undefined
    }
}
