/*
 * Null-tolerant string checks and conversion.
 */
package com.obrinex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Strings
{
    public static boolean isStringEmptyOrNull(@Nullable final String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Unlike isStringEmptyOrNull, this returns false for null, because matchLength requires a
     * non-null value.
     */
    public static boolean isEmpty(@Nullable final String value) {
        return matchLength(value, 0);
    }

    public static boolean matchLength(@Nullable final String value, final int length) {
        return value != null && value.length() == length;
    }


    /**
     * Turns null into "" so callers can use the result without a null check.
     */
    public static @NonNull String safe(@Nullable final String value) {
        return value == null ? "" : value;
    }
}
