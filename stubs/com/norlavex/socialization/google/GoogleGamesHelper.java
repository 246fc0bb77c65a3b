package com.norlavex.socialization.google;

import android.app.Activity;

/**
 * STAND-IN for the Google games (achievements) client, not rebuilt: it only keeps whether the
 * player is signed in.
 */
public class GoogleGamesHelper {

    private boolean isInitAchievement = false;

    public boolean isInitAchievement() {
        return isInitAchievement;
    }

    public void signInAchievement(Activity activity) {
        isInitAchievement = true;
    }

    public void signOutAchievement() {
        isInitAchievement = false;
    }
}
