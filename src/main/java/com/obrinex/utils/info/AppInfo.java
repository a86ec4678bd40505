/*
 * Reads the running application's display name, package name, version name and version code from
 * the Context and its PackageManager, each through an independent static call. None of these
 * methods throws to the caller. A null Context, a failed package lookup or, for the name, any
 * other exception is logged under TAG and turned into an empty string or 0.
 */
package com.obrinex.utils.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.obrinex.utils.Logger;

import java.util.Locale;

/**
 * Utility class for providing common information about application
 */
public class AppInfo {

    public static final String TAG = "utils-app-info";

    /**
     * @return Application name
     */
    public static String getAppName(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        try {
            final PackageManager pm = context.getPackageManager();
            final String packageName = context.getPackageName();
            final ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // The label is resolved through a Configuration forced to English, so a localized
            // label resource yields its English text whatever the device language is.
            final Configuration conf = new Configuration();
            conf.locale = new Locale("en");
            // labelRes is 0 when the manifest label is not a string resource; in that case
            // PackageManager.getApplicationLabel supplies the text instead.
            final String appName = appInfo.labelRes != 0
                    ? context.createConfigurationContext(conf).getString(appInfo.labelRes)
                    : pm.getApplicationLabel(appInfo).toString();

            Logger.d(TAG, "appName = " + appName);
            return appName;
        } catch (Exception e) {
            Logger.e(TAG, "Exception while getting application name", e);
            // Any failure, such as an unknown package or a missing resource, collapses to an empty
            // name.
            return "";
        }
    }

    /**
     * @return Package name
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        final String packageName = context.getPackageName();

        Logger.d(TAG, "package name = " + packageName);
        return packageName;
    }

    /**
     * @return Version name
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return "";
        }

        // Preset to an empty string so the catch branch has a defined value to return.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

            Logger.d(TAG, "version name = " + versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "", e);
            return versionName;
        }
    }

    /**
     * @return Version code (number)
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return 0;
        }

        // Stays 0 when the package lookup throws, the same value a null Context produces.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

            Logger.d(TAG, "version code = " + versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "", e);
            return versionCode;
        }
    }

}
