/*
 * Writes info-level messages to the Android log under one fixed tag; String.valueOf logs a null
 * message as the text "null".
 */
package com.norlavex.platform.utils;

import android.util.Log;

public class AGPDebugUtil {

    private static final String TAG = "AGPDebugUtil";

    public static void printInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
