/*
 * Collects device facts for callers. These include locale and time-zone values from the JVM
 * defaults, Build fields, telephony cell and operator data, display metrics, CPU and RAM figures
 * read from /sys and /proc, and the advertising ID and limit-ad-tracking flag fetched by
 * reflection. Most methods log a null Context and return a sentinel ("", 0, -1 or false) instead
 * of throwing. Thread rules are checked at runtime: getWebViewUA refuses to run off the main
 * thread, while the advertising lookups refuse to run on it. For that reason their Callback
 * overloads and the prepare methods start a new thread. The prepare methods store results in
 * volatile fields that the getPrepared accessors read, and those accessors return null until the
 * worker thread finishes.
 */
package com.obrinex.utils.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.webkit.WebView;

import com.obrinex.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for gathering information about the device.
 */
public class DeviceInfo {

    /**
     * Tag passed to Logger for every message from this class.
     */
    public static final String TAG = "utils-device-info";

    /**
     * Receives results of the asynchronous lookups; onResult is invoked on the worker thread that
     * produced the value, not on the caller's thread.
     */
    public static interface Callback {
        /**
         * @param result Can be: String, Boolean, ... What you need
         */
        void onResult(Object result);
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread that has no Looper gets
     * null and so counts as not main.
     */
    public static boolean isThreadIsMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Must be called only from Main thread
     *
     * @return WebView useragent
     */
    public static String getWebViewUA(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        if (!isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from Main thread"));
            return "";
        }

        // A WebView has to be created on the main thread, hence the check above; this instance
        // exists only to read its default user agent.
        WebView webview = new WebView(context);
        String webViewUA = webview.getSettings().getUserAgentString();
        // Destroyed at once, because only the user agent string is kept.
        webview.destroy();

        Logger.d(TAG, "WebView useragent = " + webViewUA);
        return webViewUA;
    }

    /**
     * @return Default locale from device (Example: en-US, uk-UA, ...)
     */
    public static String getDefaultLocale() {
        final String key = "_";
        final String value = "-";
        // Locale.toString joins its parts with underscores, e.g. en_US, and every underscore is
        // swapped, giving en-US; a variant such as en_US_POSIX becomes en-US-POSIX.
        String defaultLocale = Locale.getDefault().toString().replace(key, value);

        Logger.d(TAG, "Default locale = " + defaultLocale);
        return defaultLocale;
    }

    /**
     * @return Default country name
     */
    public static String getDefaultCountryName() {
        // The name is rendered in US English regardless of the device language, e.g. Germany
        // rather than Deutschland.
        String countryName = Locale.getDefault().getDisplayCountry(Locale.US);

        Logger.d(TAG, "Default country name = " + countryName);
        return countryName;
    }

    /**
     * @return Default country code
     */
    public static String getDefaultCountryCode() {
        // Two-letter code of the default locale's country, or an empty string when the locale has
        // no country.
        String countryCode = Locale.getDefault().getCountry();

        Logger.d(TAG, "Default country code = " + countryCode);
        return countryCode;
    }

    /**
     * @return Default language
     */
    public static String getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();

        Logger.d(TAG, "Default language = " + language);
        return language;
    }

    /**
     * @return Default ISO3 country code
     */
    public static String getDefaultISO3CountryCode() {
        // Locale.getISO3Country throws MissingResourceException when no three-letter code exists,
        // and nothing here catches it.
        String iso3Country = Locale.getDefault().getISO3Country();

        Logger.d(TAG, "Default ISO3 country code = " + iso3Country);
        return iso3Country;
    }

    /**
     * @return Default ISO3 language
     */
    public static String getDefaultISO3Language() {
        String iso3Language = Locale.getDefault().getISO3Language();

        Logger.d(TAG, "Default ISO3 language = " + iso3Language);
        return iso3Language;
    }

    /**
     * @return Device OS version
     */
    public static String getDeviceOsVersion() {
        // The user-visible release string, unlike the integer API level returned by
        // getDeviceApiVersion.
        String deviceOsVersion = android.os.Build.VERSION.RELEASE;

        Logger.d(TAG, "Device os version = " + deviceOsVersion);
        return deviceOsVersion;
    }

    /**
     * @return Device manufacture (example : Alcatel, Samsung, Huawei)
     */
    public static String getDeviceManufacture() {
        String manufacture = android.os.Build.MANUFACTURER;

        Logger.d(TAG, "Device manufacturer = " + manufacture);
        return manufacture;
    }

    /**
     * @return Device model type
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;

        Logger.d(TAG, "Device model = " + model);
        return model;
    }

    /**
     * @return Device product name (example: am302jbbx64_00wwe_vf)
     */
    public static String getDeviceProduct() {
        String product = android.os.Build.PRODUCT;

        Logger.d(TAG, "Device product = " + product);
        return product;
    }

    /**
     * @return Device API version
     */
    public static int getDeviceApiVersion() {
        int apiVersion = android.os.Build.VERSION.SDK_INT;

        Logger.d(TAG, "Device API version = " + apiVersion);
        return apiVersion;
    }

    /**
     * @return Device serial number!
     */
    public static String getDeviceSerial() {
        String serial = "";

        try {
            // SERIAL is static, so the argument passed to Field.get is ignored; any reflection
            // failure leaves the empty default.
            Field field = Build.class.getDeclaredField("SERIAL");
            serial = (String) field.get(String.class);
        } catch (Exception ex) {
            Logger.e(TAG, "Error occurred while getting device serial number", ex);
        }

        Logger.d(TAG, "Device serial number = " + serial);
        return serial;
    }

    /**
     * @return Device timezone ID (example: "Europe/Kiev")
     */
    public static String getDeviceTimeZoneId() {
        String tzID = "";
        final TimeZone mTimeZone = TimeZone.getDefault();
        if (mTimeZone != null) {
            tzID = mTimeZone.getID();
        }

        Logger.d(TAG, "Device timezone ID = " + tzID);
        return tzID;
    }

    /**
     * @return Device timezone offset (example: "+03:00")
     */
    public static String getDeviceTimeZoneOffset() {
        // Pattern Z prints the offset as a sign and four digits without a colon, e.g. +0300.
        SimpleDateFormat mTimeZoneFormat = new SimpleDateFormat("Z", Locale.getDefault());
        String offset = null;
        final TimeZone mTimeZone = TimeZone.getDefault();
        if (mTimeZone != null) {
            mTimeZoneFormat.setTimeZone(mTimeZone);
            offset = mTimeZoneFormat.format(new Date());
        }

        if (offset != null) {
            // Any result that is not exactly five characters long, or that already has a colon, is
            // replaced by the literal text "null", not by a null reference.
            if (offset.contains(":") || offset.length() != 5) {
                offset = "null";
            } else {
                // Inserts a colon after the sign and hours: +0300 becomes +03:00 and -0530 becomes
                // -05:30.
                offset = offset.substring(0, 3) + ":" + offset.substring(3, 5);
            }
        }

        // A real null is returned only if TimeZone.getDefault returned null.
        return offset;
    }

    /**
     * @return Value of useragent from Android System
     */
    public static String getSystemUserAgent() {
        // Returns null when the http.agent system property is not set.
        String systemUA = System.getProperty("http.agent");

        Logger.d(TAG, "System UA = " + systemUA);
        return systemUA;
    }

    /**
     * @return Android ID
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        // Read from secure settings and returned as is, including a null result.
        String androidID = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Logger.d(TAG, "android id = " + androidID);
        return androidID;
    }

    /**
     * Must be called only from NON Main thread
     *
     * @return Advertising ID
     */
    public static String getAdvertisingId(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        // The advertising lookup blocks, so it is refused on the main thread; from there, use the
        // Callback overload or prepareAdvertisingId instead.
        if (isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from NON Main thread"));
            return "";
        }

        String adId = "";
        try {
            // The classes are looked up by name at runtime, so this compiles without the
            // advertising library; when the library is absent, Class.forName throws and the empty
            // default is returned.
            Class<?> adClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient"); // AdvertisingIdClient
            Class<?> adClientInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info"); // AdvertisingIdClient.Info

            Method methodGetAdInfo = adClientClass.getMethod("getAdvertisingIdInfo", Context.class); // AdvertisingIdClient.getAdvertisingIdInfo(Context)

            // A null target is passed because getAdvertisingIdInfo is static.
            Object adInfoObject = methodGetAdInfo.invoke(null, context); // Object AdvertisingIdClient.Info
            Method getIdMethod = adClientInfoClass.getMethod("getId"); // AdvertisingIdClient.Info.getId()

            adId = (String) getIdMethod.invoke(adInfoObject); // String AdvertisingIdClient.Info.getId()
        } catch (Exception e) {
            Logger.e(TAG, "Error while getting advertising ID", e);
        }

        Logger.d(TAG, "Advertising id = " + adId);
        return adId;
    }

    /**
     * This method run in separate thread and return result when it will be ready
     */
    public static void getAdvertisingId(final Context context, final Callback callback) {
        // Invalid arguments are only logged, so the callback is never called for them.
        if (context == null || callback == null) {
            Logger.w(TAG, "", new Exception("Incorrect params"));
            return;
        }

        // Each call starts its own thread; the callback runs on that thread once the blocking
        // lookup returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adid = getAdvertisingId(context);
                callback.onResult(adid);
            }
        }).start();
    }

    /**
     * @return isLimitAdTrackingEnabled flag!
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return false;
        }

        // Same off-main-thread rule as getAdvertisingId, with false as the refused result.
        if (isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from Main thread"));
            return false;
        }

        boolean limitTracking = false;
        try {
            Class<?> adClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient"); // AdvertisingIdClient
            Class<?> adClientInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info"); // AdvertisingIdClient.Info
            Method methodGetAdInfo = adClientClass.getMethod("getAdvertisingIdInfo", Context.class); // AdvertisingIdClient.getAdvertisingIdInfo(Context)
            Object adInfoObject = methodGetAdInfo.invoke(null, context); // Object AdvertisingIdClient.Info
            Method isLimitedTrackingMethod = adClientInfoClass.getMethod("isLimitAdTrackingEnabled"); // AdvertisingIdClient.Info.isLimitAdTrackingEnabled()
            // Unboxes the returned Boolean; a failure anywhere in the reflective chain leaves
            // false.
            limitTracking = (Boolean) isLimitedTrackingMethod.invoke(adInfoObject); // AdvertisingIdClient.Info.isLimitAdTrackingEnabled()
        } catch (Exception e) {
            Logger.e(TAG, "Error while getting LIMIT TRACKING ENABLED flag", e);
        }

        Logger.d(TAG, "isLimitAdTrackingEnabled flag = " + limitTracking);
        return limitTracking;
    }

    /**
     * This method run in separate thread and return result when it will be ready
     */
    public static void isLimitAdTrackingEnabled(final Context context, final Callback callback) {
        if (context == null || callback == null) {
            Logger.w(TAG, "", new Exception("Incorrect params"));
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = isLimitAdTrackingEnabled(context);
                // Boxed to Boolean when passed to the Object-typed callback.
                callback.onResult(result);
            }
        }).start();
    }

    /**
     * @return Device orientation (example : Portrait, Landscape, Square)
     */
    public static int getOrientation(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return 0;
        }

        // Returns the Configuration.orientation int constant, not a label; 0 for a null Context
        // coincides with ORIENTATION_UNDEFINED.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * @return Current system time in milliseconds
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * @return True if the device has touch support
     */
    public static boolean isTouchSupport(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return false;
        }

        final PackageManager pm = context.getPackageManager();
        // Same string as the PackageManager touchscreen feature name.
        final String FEATURE_TOUCHSCREEN = "android.hardware.touchscreen";

        return pm.hasSystemFeature(FEATURE_TOUCHSCREEN);
    }

    /**
     * @return Cell LAC (Local Area Code)
     */
    public static int getLac(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return -1;
        }

        int lac = -1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only GSM phones provide a GsmCellLocation; on other phone types, or when no cell
        // location is known, the result stays -1.
        if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            if (location != null) {
                lac = location.getLac();
            }
        }

        return lac;
    }

    /**
     * @return Cell ID
     */
    public static int getCellId(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return -1;
        }

        int cid = -1;
        // Same GSM-only path as getLac, but reads the cell ID instead.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            if (location != null) {
                cid = location.getCid();
            }
        }

        return cid;
    }

    /**
     * @return Carrier name.
     */
    public static String getCarrierName(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        String carrierName = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Name of the registered network's operator; the empty default remains only when no
            // TelephonyManager is available.
            carrierName = tm.getNetworkOperatorName();
        }

        return carrierName;
    }

    /**
     * @return Network operator.
     */
    public static String getNetworkOperator(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        String networkOperator = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The operator string is MCC followed by MNC, e.g. 310260, and may be empty when not
            // registered.
            networkOperator = tm.getNetworkOperator();
        }

        return networkOperator;
    }

    /**
     * @return MCC (Mobile country code)
     */
    public static String getMcc(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        String mcc = "";
        String networkOperator = getNetworkOperator(context);
        // Requires more than four characters, that is three MCC digits plus an MNC of two or more
        // digits; 310260 gives 310.
        if (networkOperator.length() > 4) {
            mcc = networkOperator.substring(0, 3);
        }

        if (mcc.length() == 0) {
            // Fallback to the resource configuration's MCC, appended as a number, e.g. "310", or
            // "0" when the configuration has none.
            mcc += context.getResources().getConfiguration().mcc;
        }

        return mcc;
    }

    /**
     * @return MNC (Mobile network code)
     */
    public static String getMnc(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        String mnc = "";
        String networkOperator = getNetworkOperator(context);
        if (networkOperator.length() > 4) {
            // Everything after the three MCC digits: 310260 gives 260 and 405854 gives 854.
            mnc = networkOperator.substring(3);
        }

        if (mnc.length() == 0) {
            // Numeric fallback; leading zeros are lost when the int is appended, so an MNC of 02
            // becomes "2", and an undefined MNC gives "0".
            mnc += context.getResources().getConfiguration().mnc;
        }

        return mnc;
    }

    /**
     * @return Screen width in pixels
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return -1;
        }

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return Screen height in pixels
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return -1;
        }

        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return The screen density expressed as dpi.
     */
    public static int getDensityDpi(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return -1;
        }

        // The density bucket in dots per inch, e.g. 320, as opposed to the scale factor returned
        // by getDensity.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * @return Screen density
     */
    public static float getDensity(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return (float) -1.0;
        }

        // Scale factor relative to 160 dpi, e.g. 2.0 on a 320 dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return Returns true if device is tablet
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return false;
        }

        // Masks screenLayout down to its size bits; the size constants rise with size, so LARGE
        // and XLARGE both count as tablet.
        return ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Written by prepareAdvertisingId's worker thread and volatile so that readers on other
     * threads see the write; null until that thread finishes, then "" if the lookup failed.
     */
    private static volatile String advertisingId = null;

    /**
     * Call this method at SDK start to prepare advertisingId for future use.
     */
    public static void prepareAdvertisingId(final Context context) {
        // No null check here: a null context reaches getAdvertisingId, which logs it and yields
        // "". Each further call starts another thread that overwrites the field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                advertisingId = getAdvertisingId(context);
                Logger.d(TAG, "AdvertisingId successfully received = " + advertisingId);
            }
        }).start();
    }

    /**
     * Boxed so that null can mean "not prepared yet", distinct from a prepared false.
     */
    private static volatile Boolean isLimitAdTrackingEnabled = null;

    /**
     * Call this method at SDK start to prepare the limit ad tracking flag for future use.
     */
    public static void prepareIsLimitTrackingEnabledFlag(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Also stores false when the lookup was refused or failed, so a non-null false
                // does not prove tracking is allowed.
                isLimitAdTrackingEnabled = isLimitAdTrackingEnabled(context);
                Logger.d(TAG, "isLimitAdTrackingEnabled flag successfully received = " + isLimitAdTrackingEnabled);
            }
        }).start();
    }

    /**
     * @return NULL if prepareIsLimitTrackingEnabledFlag() has not finished yet
     */
    public static Boolean getPreparedIsLimitAdTrackEnabledFlag() {
        return isLimitAdTrackingEnabled;
    }

    /**
     * @return Advertising ID that are ready for use after prepareAdvertisingId() called
     */
    public static String getPreparedAdvertisingId() {
        // Returns null until the preparing thread has assigned the field.
        return advertisingId;
    }

    /**
     * @return Cpu max frequency in Mhz (megahertz)
     */
    public static int getMaxCPUFreq() {
        int biggestFreqMhz = 0;
        // Each line holds a frequency, taken as kHz and divided by 1000 to get MHz, and a second
        // count; only frequencies whose count is positive are considered.
        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                final String regex = "\\s+";
                String[] strings = line.split(regex);
                int stateId = Integer.parseInt(strings[1]);
                if (stateId > 0) {
                    // For example, the line "1800000 523" gives 1800 MHz.
                    int freq = Integer.parseInt(strings[0]) / 1000;
                    if (freq > biggestFreqMhz) {
                        biggestFreqMhz = freq;
                    }
                }
            }

            return biggestFreqMhz;
        } catch (IOException ex) {
            Logger.e(TAG, "", ex);
        }

        // Reached only when the file cannot be opened or read; it returns the largest value found
        // before the error, or 0.
        return biggestFreqMhz;
    }

    /**
     * @return Count of CPU cores
     */
    public static int getNumCores() {
        // Accepts names of the form cpu followed by digits, so cpu0 to cpu7 count while cpufreq or
        // cpuidle do not.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by one or more digits
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be read; the resulting
            // NullPointerException is caught below and becomes 0.
            File[] files = dir.listFiles(new CpuFilter());

            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            return 0; // Default to 0 in the case of an error
        }
    }

    /**
     * @return Total RAM in MB
     */
    public static int getTotalRAM() {
        RandomAccessFile reader = null;
        String load = null;
        double totRam = 0;
        try {
            final String path = "/proc/meminfo";
            reader = new RandomAccessFile(path, "r");
            // Only the first line of /proc/meminfo is read, expected to be the MemTotal entry in
            // kB.
            load = reader.readLine();
            String digitsRegexp = "(\\d+)";
            Pattern pattern = Pattern.compile(digitsRegexp);
            Matcher matcher = pattern.matcher(load);
            String value = "";
            // Keeps the last run of digits on the line; MemTotal: 3875648 kB gives 3875648, which
            // divided by 1024 and truncated is 3784 MB.
            while (matcher.find()) {
                value = matcher.group(1);
            }

            reader.close();
            // If the line holds no digits, value stays empty and parseDouble throws, so the method
            // ends up returning 0.
            totRam = Double.parseDouble(value);
            double mb = totRam / 1024.0;

            return (int) mb;
        } catch (Exception ex) {
            Logger.d(TAG, "", ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    Logger.d(TAG, "", ex);
                }
            }
        }

        // Only reached after an exception, which always happens before totRam is assigned, so this
        // returns 0.
        double mb = totRam / 1024.0;
        return (int) mb;
    }

}
