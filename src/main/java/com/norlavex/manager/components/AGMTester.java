/*
 * Writes debug lines to the Android log under the tag "AGMTester", printing null as "null".
 */
package com.norlavex.manager.components;

import android.util.Log;

public class AGMTester {

    private static final String TAG = "AGMTester";

    public static void printDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
