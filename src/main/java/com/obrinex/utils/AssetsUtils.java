/*
 * Reads an app asset into one String by opening it through the Context's AssetManager and joining
 * its lines. A failure to open or read the asset is logged, and the method returns an empty string
 * instead of throwing.
 */
package com.obrinex.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils
{
    public static final String TAG = "utils-assets";

    public static String getAllFileData(@NonNull final Context context, @NonNull final String fileName) throws NullPointerException {
        String result = "";

        InputStream is = null;
        BufferedReader reader = null;

        try {
            is = getFileInputStream(context, fileName);
            reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets '\n', so non-empty output always ends with a newline and "\r\n"
                // endings become '\n'; "a\r\nb" yields "a\nb\n".
                out.append(line).append('\n');
            }

            result = out.toString();
        }
        catch (IOException e) {
            // The result stays "" if the asset cannot be opened or read part-way.
            Logger.e(TAG, "", e);
        }
        finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            }
            catch (IOException e) {
                Logger.e(TAG, "", e);
            }

            try {
                // The stream is closed on its own as well, which covers the case where it opened
                // but no reader was built.
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException e) {
                Logger.e(TAG, "", e);
            }
        }

        return result;
    }

    public static InputStream getFileInputStream(@NonNull final Context context, @NonNull final String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }
}
