/*
 * Runs the game inside one activity through a single shared instance. onCreate wraps a
 * DemoGLSurfaceView in a FrameLayout and starts native init with the screen size. Only on success
 * does it upload the native cache, start the read loop and report onCreated. The loop reruns
 * readGame on the main looper every READ_INTERVAL while isRunning holds, forwarding parsed
 * commands to the AGMNativeHandler and opening an AGMFloateInputBox when the game asks for text.
 * onPause stops the loop, onResume restarts it when AGMNativeHelper reports initialized, and
 * onDestroy tears the native side down.
 */
package com.norlavex.manager.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlavex.lib.DemoGLSurfaceView;
import com.norlavex.manager.bean.AGMCommander;
import com.norlavex.manager.interfaces.AGMInteractionListener;
import com.norlavex.manager.natives.AGMNativeHelper;
import com.norlavex.manager.views.AGMFloateInputBox;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.views.EglsKeyBackListenerEditText;

/**
 * Joins the game's activity to the engine: the game's view as content (floating views go on top
 * of it), the engine's start, the game's messages read on the main thread while the game runs, the
 * text input box, keys and the lifecycle.
 */
public class AGMHelper {

    /** How often the game's messages and input state are read, in ms. */
    private static final long READ_INTERVAL = 20;

    private static AGMHelper instance;

    private Activity activity;
    private AGMNativeHandler nativeHandler;
    private OnAGMHelperListener onAGMHelperListener;
    private FrameLayout gameLayout;
    private AGMFloateInputBox inputBox;
    private int lastInputState = 0;
    private boolean isRunning = false;

    private final Handler loopHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each read only while isRunning is true. stop clears the flag and also
     * removes the pending post, so the chain ends.
     */
    private final Runnable gameLoop = new Runnable() {
        @Override
        public void run() {
            readGame();
            if (isRunning) {
                loopHandler.postDelayed(this, READ_INTERVAL);
            }
        }
    };

    public static synchronized AGMHelper getInstance() {
        if (instance == null) {
            instance = new AGMHelper();
        }
        return instance;
    }

    public void onCreate(Activity activity, AGMNativeHandler handler, final OnAGMHelperListener listener) {
        this.activity = activity;
        this.nativeHandler = handler;
        this.onAGMHelperListener = listener;
        // Only an activity implementing AGMInteractionListener is given to the handler here, and a
        // handler without a listener drops every command.
        if (activity instanceof AGMInteractionListener) {
            handler.setInteractionListener((AGMInteractionListener) activity);
        }
        gameLayout = new FrameLayout(activity);
        gameLayout.addView(new DemoGLSurfaceView(activity));
        activity.setContentView(gameLayout);
        AGMNativeHelper.setLoaded(true);
        AGMNativeHelper.nativeInit(AppUtil.getScreenWidth(activity), AppUtil.getScreenHeight(activity),
                new AGMNativeHelper.OnNativeInitListener() {
                    @Override
                    public void onSuccess() {
                        AGMNativeHelper.uploadNativeCache();
                        start();
                        listener.onCreated();
                    }

                    @Override
                    public void onFail() {
                        // On failure the loop never starts and listener.onCreated is not called;
                        // only a debug line is logged.
                        AGMTester.printDebug("nativeInit failed");
                    }
                });
    }

    public void onResume() {
        AGMNativeHelper.nativeResume();
        // Keeps the loop from starting before native init has reported success.
        if (AGMNativeHelper.isInitialized()) {
            start();
        }
    }

    public void onPause() {
        AGMNativeHelper.nativePause();
        stop();
    }

    public void onStop() {
    }

    /**
     * Ends the engine; a new activity may then initialise it again.
     */
    public void onDestroy() {
        // The loop stops before nativeDone, so no readGame pass runs against the ended engine.
        // lastInputState is reset so the next session's first text request opens the box again.
        stop();
        removeInputBox();
        lastInputState = 0;
        AGMNativeHelper.nativeDone();
        AGMNativeHelper.setInitialized(false);
    }

    public void onNewIntent() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void runScripts(String name, String args) {
        AGMNativeHelper.nativeRunScript(name, args);
    }

    public void exitGame() {
        if (activity instanceof AGMInteractionListener) {
            ((AGMInteractionListener) activity).exit();
        }
    }

    /**
     * Keys go to the game, which answers with its own commands (e.g. the exit command).
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key as handled, so the activity's default handling, such as
        // closing on back, is skipped when the activity returns this value.
        AGMNativeHelper.nativeKeyDown(keyCode);
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AGMNativeHelper.nativeKeyUp(keyCode);
        return true;
    }

    private void start() {
        isRunning = true;
        // Removing the callback first keeps a single chain. start runs from both onSuccess and
        // onResume, and a second call replaces the pending post instead of adding another, so
        // reads stay at one per 20 ms.
        loopHandler.removeCallbacks(gameLoop);
        loopHandler.post(gameLoop);
    }

    private void stop() {
        isRunning = false;
        loopHandler.removeCallbacks(gameLoop);
    }

    /**
     * Hands each queued game message to the handler, and shows the input box when the game starts
     * asking for text (an input state above 0).
     */
    private void readGame() {
        String message = AGMNativeHelper.nativeGetMessage();
        while (message != null && message.length() > 0) {
            AGMCommander.AGMCommand command = AGMCommander.parse(message);
            if (command != null) {
                // msg.what carries the id, but the handler switches on the command object.
                // Delivery happens later on the main looper, after this pass returns.
                nativeHandler.obtainMessage(command.getCommandId(), command).sendToTarget();
            } else {
                AGMTester.printDebug("unreadable game message: " + message);
            }
            message = AGMNativeHelper.nativeGetMessage();
        }
        int inputState = AGMNativeHelper.nativeGetInputState();
        // Edge-triggered: states 0, 1, 1 open the box once. If the player closes it while the
        // state stays 1, it reopens only after the state drops to 0 or below and rises again.
        if (inputState > 0 && lastInputState <= 0 && inputBox == null) {
            showInputBox();
        }
        lastInputState = inputState;
    }

    private void showInputBox() {
        inputBox = new AGMFloateInputBox(activity);
        inputBox.setText(AGMNativeHelper.nativeGetInputString());
        inputBox.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before removeInputBox, which sets inputBox to null.
                String text = inputBox.getText();
                AGMNativeHelper.nativeSetInputString(text);
                removeInputBox();
                onAGMHelperListener.onTypeContentChanged(text);
            }
        });
        inputBox.setOnKeyBackListener(new EglsKeyBackListenerEditText.OnKeyBackListener() {
            @Override
            public void onKeyBack() {
                // Back closes the box without sending its text to the engine.
                removeInputBox();
            }
        });
        gameLayout.addView(inputBox);
    }

    private void removeInputBox() {
        if (inputBox != null) {
            gameLayout.removeView(inputBox);
            inputBox = null;
        }
    }

    public interface OnAGMHelperListener {
        void onCreated();

        void onTypeContentChanged(String lastTypeContent);
    }
}
