package com.norlavex.socialization.components;

import com.norlavex.socialization.google.GoogleGamesHelper;

/**
 * The social parts' entry: the Google games (achievements) helper.
 */
public class AGSManager {

    private static GoogleGamesHelper googleGamesHelper;

    public static synchronized GoogleGamesHelper getGoogleGamesHelper() {
        if (googleGamesHelper == null) {
            googleGamesHelper = new GoogleGamesHelper();
        }
        return googleGamesHelper;
    }
}
