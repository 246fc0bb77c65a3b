package com.norlavex.support.components;

import android.app.Activity;

/**
 * State shared by the libraries: the game's activity and the publishment (CN, KR or other), both
 * set when the platform is initialised.
 */
public class EglsBase {

    public static Activity gameActivity;

    public static String publishment = "";

    public static boolean isKRPublishment() {
        return "KR".equalsIgnoreCase(publishment);
    }

    public static boolean isCNPublishment() {
        return "CN".equalsIgnoreCase(publishment);
    }
}
