package com.norlavex.platform.components;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform's state for its screens: the platform's version and an executor for background
 * work. The current player and the game's login listener are kept by AGPLoginManager.
 */
public class AGPPlatformState {

    /** The platform's version, the one the user center shows. */
    public static final String VERSION = "4.4.46";

    private static final AGPPlatformState instance = new AGPPlatformState();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AGPPlatformState getInstance() {
        return instance;
    }

    /**
     * True when the platform's version is at least the given one, compared number by number
     * ("4.4.46" is at least "4.3").
     */
    public boolean isVersionAtLeast(String version) {
        String[] mine = VERSION.split("\\.");
        String[] given = version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, given.length); i++) {
            int mineNumber = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            int givenNumber = i < given.length ? Integer.parseInt(given[i]) : 0;
            if (mineNumber != givenNumber) {
                return mineNumber > givenNumber;
            }
        }
        return true;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
