package com.norlavex.syzdtw.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norlavex.lib.DemoRenderer;
import com.norlavex.manager.natives.AGMNativeHelper;
import com.norlavex.platform.components.AGPConfig;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.store.StoreBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the game and a player do: MainActivity started, game messages queued in the
 * engine stand-in, the screens that open launched from their intents.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {

    protected MainActivity game;
    private ActivityController<MainActivity> gameController;

    @Before
    public void resetWorld() {
        DemoRenderer.reset();
        AGMNativeHelper.setInitialized(false);
        NativeManager.requestLogout();
        AGPConfig.setAutoLogin(false);
        StoreBilling.setPaid(false);
    }

    /** The game ends as Android ends it, so no state of its reaches the next test. */
    @After
    public void endGame() {
        if (gameController != null) {
            gameController.pause().stop().destroy();
        }
    }

    protected MainActivity startGame() {
        gameController = Robolectric.buildActivity(MainActivity.class).setup();
        game = gameController.get();
        return game;
    }

    /** The game sends a message, and the app runs until it is handled. */
    protected void send(String message) {
        DemoRenderer.queueMessage(message);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The screen the activity started last, launched as Android would. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return Robolectric.buildActivity(type, intent).setup();
    }
}
