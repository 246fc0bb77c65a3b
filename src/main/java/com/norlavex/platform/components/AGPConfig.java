package com.norlavex.platform.components;

import android.os.Bundle;

import com.norlavex.platform.natives.NativeManager;

/**
 * The platform's settings, read from the application's meta-data when the platform is
 * initialised, and the login modes.
 */
public class AGPConfig {

    public static boolean googleEnabled = false;
    public static boolean facebookEnabled = false;
    public static boolean weChatEnabled = false;
    public static boolean qqEnabled = false;

    /** The game's version, given when the platform is initialised. */
    public static String gameVersion = "";

    static boolean autoLogin = false;
    public static boolean quickLogin = false;

    static void init(Bundle meta, String version) {
        gameVersion = version;
        googleEnabled = meta.getBoolean("isEnableGoogleSignIn", false);
        facebookEnabled = meta.getBoolean("isEnableFacebookSignIn", false);
        weChatEnabled = meta.getBoolean("isEnableWeChatSignIn", false);
        qqEnabled = meta.getBoolean("isEnableQQSignIn", false);
        quickLogin = meta.getBoolean("isOpenQuickLogin", false);
    }

    public static boolean isAutoLoginEnabled() {
        return autoLogin;
    }

    public static void setAutoLogin(boolean autoLogin) {
        AGPConfig.autoLogin = autoLogin;
    }

    public static boolean isQuickLoginEnabled() {
        return quickLogin;
    }

    /** True while the platform holds a session. */
    public static boolean isLoggedIn() {
        return NativeManager.isLogin();
    }
}
