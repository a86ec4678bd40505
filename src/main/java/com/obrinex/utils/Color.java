/*
 * Converts an RGBA hex string to Android's #AARRGGBB form: it strips prefixes, checks for exactly
 * eight hex digits, then moves the last two digits to the front.
 */
package com.obrinex.utils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Color
{
    /**
     * from "rrggbbaa" or "0xrrggbbaa" or "#rrggbbaa" to "#aarrggbb"
     */

    @NonNull
    public static String rgbaToArgb(@NonNull final String rgba) throws RuntimeException {
        // Removes every "0x" or "#" anywhere in the string, not only a leading one.
        final String argb = rgba.replaceAll("0x|#", "");
        final Pattern pattern = Pattern.compile("[^0-9A-Fa-f]");
        final Matcher hexMatcher = pattern.matcher(argb);

        if (8 != argb.length() || hexMatcher.find()) {
            throw new RuntimeException("Error: unknown format color");
        }

        // For "#11223344", stripping gives "11223344" and the result is "#44112233".
        return '#' + argb.substring(6) + argb.substring(0, 6);
    }
}
