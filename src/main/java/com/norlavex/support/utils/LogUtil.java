/*
 * Shows a message briefly in a short-duration Android toast.
 */
package com.norlavex.support.utils;

import android.content.Context;
import android.widget.Toast;

public class LogUtil {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
