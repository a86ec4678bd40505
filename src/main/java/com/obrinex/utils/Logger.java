/*
 * Wraps android.util.Log behind one static threshold. Each level method logs only when the
 * threshold is at or below that level. Each level has three overloads, and the two shorter ones
 * delegate to the three-argument form with an empty message or a null Throwable. No method logs at
 * ASSERT, so a threshold of ASSERT or NO_LOGS silences all output.
 */
package com.obrinex.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Logger
{
    // logLevel set//

    public int getLogLevel()
    {
        return logLevel;
    }

    /**
     * @param logLevel from 2 - VERBOSE; 3 - DEBUG; 4 - INFO; 5 - WARN; 6 - ERROR; 7 - ASSERT; 8 - NO_LOGS
     *              Default is WARN
     **/
    public static void setLogLevel(final int logLevel) {
        // Values outside 2..8, such as 1 or 9, reset to WARN rather than being clamped to the
        // nearest bound.
        final boolean validate = logLevel >= Logger.VERBOSE & logLevel <= Logger.NO_LOGS;

        Logger.logLevel = validate ? logLevel : DEFAULT_LOG_LEVEL;
    }

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    public static final int NO_LOGS = 8;

    private static final int DEFAULT_LOG_LEVEL = WARN;
    /**
     * Shared by every caller. The default WARN prints only w and e.
     */
    private static int logLevel = DEFAULT_LOG_LEVEL;

    // Log//

    public static void v(@NonNull final String tag, @NonNull final String msg, @Nullable final Throwable tr) {
        if (logLevel <= VERBOSE) {
            // When no Throwable is given, the two-argument Log call is used, so no stack trace is
            // printed.
            if (tr != null) {
                Log.v(tag, msg, tr);
            }
            else {
                Log.v(tag, msg);
            }
        }
    }

    public static void v(@NonNull final String tag, @Nullable final Throwable tr) {
        // When only a throwable is given, the message is left empty.
        v(tag, "", tr);
    }

    public static void v(@NonNull final String tag, @NonNull final String msg) {
        v(tag, msg, null);
    }


    public static void d(@NonNull final String tag, @NonNull final String msg, @Nullable final Throwable tr) {
        if (logLevel <= DEBUG) {
            if (tr != null) {
                Log.d(tag, msg, tr);
            }
            else {
                Log.d(tag, msg);
            }
        }
    }

    public static void d(@NonNull final String tag, @Nullable final Throwable tr) {
        d(tag, "", tr);
    }

    public static void d(@NonNull final String tag, @NonNull final String msg) {
        d(tag, msg, null);
    }


    public static void i(@NonNull final String tag, @NonNull final String msg, @Nullable final Throwable tr) {
        if (logLevel <= INFO) {
            if (tr != null) {
                Log.i(tag, msg, tr);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void i(@NonNull final String tag, @Nullable final Throwable tr) {
        i(tag, "", tr);
    }

    public static void i(@NonNull final String tag, @NonNull final String msg) {
        i(tag, msg, null);
    }


    public static void w(@NonNull final String tag, @NonNull final String msg, @Nullable final Throwable tr) {
        if (logLevel <= WARN) {
            if (tr != null) {
                Log.w(tag, msg, tr);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void w(@NonNull final String tag, @Nullable final Throwable tr) {
        w(tag, "", tr);
    }

    public static void w(@NonNull final String tag, @NonNull final String msg) {
        w(tag, msg, null);
    }


    public static void e(@NonNull final String tag, @NonNull final String msg, @Nullable final Throwable tr) {
        // Errors print at every threshold up to ERROR; ASSERT (7) or NO_LOGS (8) suppress them.
        if (logLevel <= ERROR) {
            if (tr != null) {
                Log.e(tag, msg, tr);
            }
            else {
                Log.e(tag, msg);
            }
        }
    }

    public static void e(@NonNull final String tag, @Nullable final Throwable tr) {
        e(tag, "", tr);
    }

    public static void e(@NonNull final String tag, @NonNull final String msg) {
        e(tag, msg, null);
    }
}
