/*
 * Helpers for the first-launch flag kept in SharedPreferences and for joining stored event strings
 * into a JSON array body.
 */
package com.obrinex.bemetrics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

class Utils {
    static final String	TAG = "bemetrics-u";

    private static final String APP_INSTALL_KEY = "bm_app_install";
    private static final String FIRST_LAUNCH_KEY = "bm_first_launch";

    //проверка первого запуска приложения
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(APP_INSTALL_KEY, Context.MODE_PRIVATE);
        // Reports true until firstLaunch has written false; commit writes synchronously.
        return sharedPref.getBoolean(FIRST_LAUNCH_KEY, true);
    }

    public static void firstLaunch(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(APP_INSTALL_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(FIRST_LAUNCH_KEY, false);
        editor.commit();
    }

    public static boolean isStringEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    //создание массива с параметрами
    public static String createStringFromArray(List<String> events) {
        if (events == null) {
            return null;
        }
        // Strips line breaks, trims, skips blank entries and joins the rest with ",\n"; for
        // example, ["{a}\n", " ", "{b}"] gives "{a},\n{b}".
        StringBuilder stringBuilder = new StringBuilder();
        for (String event: events) {
            String sEvent = event.replace("\n", "").trim();
            if (sEvent.equals("")) {
                continue;
            }
            stringBuilder.append(sEvent).append(",\n");
        }
        // Each appended event adds at least three characters, so a length under two means nothing
        // was appended and "" is returned; otherwise the final ",\n" is cut.
        if (stringBuilder.length() < 2) {
            return stringBuilder.toString();
        }
        return stringBuilder.toString().substring(0, stringBuilder.length() - 2);
    }

    //добавление [] в jsonarray
    public static String wrapSquareBrackets(String str) {
        if (str == null) {
            return null;
        }
        // Drops one trailing comma and wraps the text in brackets, so "{a},{b}," gives
        // "[{a},{b}]". The trimmed text must be non-empty because its last character is read.
        String wrapStr = str.trim();
        if (wrapStr.charAt(wrapStr.length() - 1) == ',') {
            wrapStr = wrapStr.substring(0, wrapStr.length() - 1);
        }
        StringBuilder stringBuilder = new StringBuilder(wrapStr);
        return stringBuilder.insert(0, "[").append("]").toString();
    }

    public static String getSafeString(String source) {
        if (source == null) {
            return "";
        }
        return source;
    }

}
