package com.norlavex.platform.components;

import android.os.Handler;
import android.os.Looper;

import com.norlavex.support.base.Action;

/**
 * Delivers the platform's answers to the platform screen in front, on the main thread. A login
 * answer goes to the login manager first.
 */
public class AGPPlatformManager {

    private static AGPPlatformManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AGPBaseActivity current;

    public static synchronized AGPPlatformManager getInstance() {
        if (instance == null) {
            instance = new AGPPlatformManager();
        }
        return instance;
    }

    void setCurrent(AGPBaseActivity activity) {
        current = activity;
    }

    void removeCurrent(AGPBaseActivity activity) {
        if (current == activity) {
            current = null;
        }
    }

    /**
     * Drops the answers not yet delivered, so answers meant for an earlier screen don't reach the
     * next.
     */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The platform's answer to a request, from any thread.
     *
     * @param request  an Action.Request ordinal
     * @param response an Action.Response ordinal
     */
    public void onResult(final int request, final int response, final String message) {
        if (request == Action.Request.LOGIN.ordinal()) {
            AGPLoginManager.getInstance().onLoginResult(response);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.handleResultFromPlatform(request, request, response, message);
                }
            }
        });
    }
}
