package com.norlavex.platform.components;

import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform's state for its screens: the current player and the game's login listener (both
 * kept by AGPLoginManager), the platform's version, and an executor for background work.
 */
public class e {

    /** The platform's version, the one the user center shows. */
    static final String VERSION = "4.4.46";

    private static final e instance = new e();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static e a() {
        return instance;
    }

    public AGPPlayer m() {
        return AGPLoginManager.getInstance().getLastPlayer();
    }

    public AGPLoginProcessListener h() {
        return AGPLoginManager.getInstance().getCallback();
    }

    /**
     * True when the platform's version is at least the given one, compared number by number
     * ("4.4.46" is at least "4.3").
     */
    public boolean c(String version) {
        String[] mine = VERSION.split("\\.");
        String[] given = version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, given.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            int b = i < given.length ? Integer.parseInt(given[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    public ExecutorService o() {
        return executor;
    }
}
