package com.norlavex.syzdtw.gp;

import android.app.AlertDialog;
import android.content.Intent;

import com.norlavex.lib.DemoRenderer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): MainActivity under Robolectric, fed the game messages of the "game"
 * property (separated by ";"), printing the screens that open and what the app hands the game.
 */
public class AppStart extends GameRun {

    @Test
    public void run() {
        startGame();
        System.out.println("started: " + game.getClass().getSimpleName());
        for (String message : System.getProperty("game", "").split(";")) {
            if (message.isEmpty()) {
                continue;
            }
            System.out.println("game -> app: " + message);
            send(message);
            for (Intent opened; (opened = shadowOf(game).getNextStartedActivity()) != null; ) {
                System.out.println("screen opened: " + opened.getComponent().getShortClassName() + " " + opened.getExtras());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog shown: " + shadowOf(dialog).getMessage());
            }
        }
        for (String call : DemoRenderer.calls) {
            System.out.println("app -> game: " + call);
        }
    }
}
