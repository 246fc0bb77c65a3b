/*
 * Robolectric tests of the bridge between the game engine and the Android side, built on GameRun's
 * helpers (startGame, send, open, idle). DemoRenderer.calls records each engine-side call as a
 * string such as "nativePause()". The tests cover message routing to listener methods, the login
 * and share callbacks, lifecycle and key forwarding, native-bridge rules before the library is
 * loaded, and the floating input box. The static native cache is cleared after use so that other
 * tests start from an empty cache.
 */
package com.norlavex.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norlavex.agp.R;
import com.norlavex.manager.components.AGMNativeHandler;
import com.norlavex.manager.interfaces.AGMInteractionListener;
import com.norlavex.manager.views.AGMFloateInputBox;
import com.norlavex.platform.account.AGPLoggedinActivity;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.syzdtw.gp.GameRun;
import com.norlavex.syzdtw.gp.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;

import static android.text.InputType.*;
import static com.norlavex.lib.DemoRenderer.calls;
import static com.norlavex.lib.DemoRenderer.queueMessage;
import static com.norlavex.lib.DemoRenderer.setInput;
import static com.norlavex.manager.natives.AGMNativeHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameBridgeTest extends GameRun {

    /**
     * Returns the most recent engine call; it throws if nothing has been recorded.
     */
    private static String last() {
        return calls.get(calls.size() - 1);
    }

    private ViewGroup frame() {
        // The first child of the content view is the game's root frame; a shown input box is added
        // as its second child, at index 1.
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads a private field by reflection; passing null as the object reads a static field.
     */
    private static Object get(Class<?> c, String name, Object o) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The game's handler, its listener wrapped to record each call (String[] fields shown). */
    private List<String> spy() throws Exception {
        // Swaps the handler's listener for a proxy that records each call and then forwards it to
        // the game activity, so the game still behaves as before.
        List<String> got = new ArrayList<>();
        ((AGMNativeHandler) get(MainActivity.class, "mAGMNativeHandler", game)).setInteractionListener(
                (AGMInteractionListener) Proxy.newProxyInstance(AGMInteractionListener.class.getClassLoader(),
                        new Class<?>[]{AGMInteractionListener.class}, (p, m, a) -> {
                            // The method name is recorded, and when the first argument is a
                            // String[] its fields are appended. For example, "19|a|b" is recorded
                            // as sdkExitApp[a, b].
                            got.add(m.getName() + (a != null && a[0] instanceof String[] ? Arrays.toString((String[]) a[0]) : ""));
                            // Forwarding to game only works because MainActivity implements
                            // AGMInteractionListener.
                            return m.invoke(game, a);
                        }));
        return got;
    }

    // Jobs 1 and 3: numeric EGLS_APP_ID in the login callback; token failure logs the game out.
    @Test
    public void loginCallbackCarriesAppIdAndTokenFailureLogsOut() {
        startGame();
        // Message id 2 carries the name of the script the game wants run when login completes.
        send("2|Login_cb");
        AGPLoggedinActivity login = open(game, AGPLoggedinActivity.class).get();
        login.findViewById(R.id.btn_loggedin_channel).performClick();
        login.findViewById(R.id.ib_loggedin_channel_guest).performClick();
        idle();
        // The callback argument is the token, the numeric app id 10086 and the passport account
        // id, joined by '|' and followed by empty fields.
        assertEquals("nativeRunScript(Login_cb, " + NativeManager.getLoginToken() + "|10086|"
                + NativeManager.getLoginPassportAccountId() + "|||)", last());
        // A token failure reported by the login manager makes the game run its channel logout
        // script with "0|0".
        com.norlavex.platform.components.AGPLoginManager.getInstance().getCallback().onTokenFailure();
        assertEquals("nativeRunScript(Channel_logout_callback, 0|0)", last());
    }

    // Job 2: game messages reach the matching listener methods, String[] methods with the fields.
    @Test
    public void gameCommandsReachMainActivity() throws Exception {
        startGame();
        List<String> got = spy();
        // Id 6 maps to sdkSetToolBox. Its argument is not a String[], so only the name is
        // recorded.
        send("6|1");
        send("19|a|b");
        assertEquals(Arrays.asList("sdkSetToolBox", "sdkExitApp[a, b]"), got);
        // sdkExitApp is forwarded to the game, which answers by showing an exit dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // Unknown ids (base or extra) reach no listener method; unreadable messages are skipped.
    @Test
    public void unknownAndUnreadableMessagesReachNothing() throws Exception {
        startGame();
        List<String> got = spy();
        // These three messages have a non-numeric id, an unknown base id and an unknown extra id.
        // Only the later id-16 message, which has no fields, shows up in the record.
        queueMessage("abc|1");
        queueMessage("99|x");
        queueMessage("1100|x");
        send("16");
        assertEquals(Collections.singletonList("sdkStartApp[]"), got);
    }

    // Job 20: share sheet gets title/text/url; its result runs the game's share callback.
    @Test
    public void shareOpensShareSheetAndRunsCallback() {
        startGame();
        // Fields: callback name, title, text, an empty field, and the URL. The text and URL reach
        // EXTRA_TEXT joined by a newline.
        send("21|Share_cb|title|text||url");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text\nurl", send.getStringExtra(Intent.EXTRA_TEXT));
        // A RESULT_OK from the chooser runs the share callback with 1.
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("nativeRunScript(Share_cb, 1)", last());
    }

    // Job 21: pause/resume, keys, destroy reach the engine; a new activity inits it and shows the asked input.
    @Test
    public void lifecycleAndKeysReachTheGame() {
        // setup() runs the activity through create, start and resume; calls are cleared afterwards
        // so that only the steps below are counted.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        calls.clear();
        c.pause().resume();
        // Key code 4 is KEYCODE_BACK; both halves of the press reach the engine with that code.
        c.get().onKeyDown(4, new KeyEvent(KeyEvent.ACTION_DOWN, 4));
        c.get().onKeyUp(4, new KeyEvent(KeyEvent.ACTION_UP, 4));
        // The input request is made on this activity, but it is checked on the activity started
        // afterwards, so it outlives this one.
        setInput(1, "");
        idle();
        // Destroying gives nativePause and then nativeDone; stop adds no engine call.
        c.pause().stop().destroy();
        startGame();
        idle();
        assertTrue(frame().getChildAt(1) instanceof AGMFloateInputBox);
        assertEquals(Arrays.asList("nativePause()", "nativeResume()", "nativeKeyDown(4)", "nativeKeyUp(4)",
                "nativePause()", "nativeDone()"), calls.subList(0, 6));
        // The seventh call comes from the new activity initialising the engine.
        assertTrue(calls.get(6).startsWith("nativeInit("));
    }

    // Job 22: nothing reaches the engine before load (fallbacks); init once; cache replayed.
    @Test
    public void nativeBridgeRules() throws Exception {
        // With the library marked as not loaded, every call below is dropped or returns a fallback
        // (-1 or an empty string), and nothing is recorded.
        setLoaded(false);
        try {
            nativeInit(10, 10, null);
            nativeRunScript("a", "b");
            nativeKeyDown(1);
            // The cached key and value are replayed into the engine right after init, as the
            // second recorded call.
            setNativeCache("k", "v");
            assertEquals(-1, nativeGetInputState());
            assertEquals("", nativeGetInputString() + nativeGetMessage() + nativeGetWord(0));
            assertTrue(calls.isEmpty());
            startGame();
            // The engine is already initialised by startGame, so this call does not add a second
            // nativeInit.
            nativeInit(10, 10, null);
            assertTrue(calls.get(0).startsWith("nativeInit("));
            assertEquals("nativeSetString(k, v)", calls.get(1));
            assertEquals(1, calls.stream().filter(s -> s.startsWith("nativeInit")).count());
            // Clearing the initialised flag lets init run again with the sizes given here.
            setInitialized(false);
            nativeInit(10, 10, null);
            assertEquals("nativeInit(10, 10)", last());
        } finally {
            setLoaded(true);
            ((Map<?, ?>) get(com.norlavex.manager.natives.AGMNativeHelper.class, "nativeCache", null)).clear();
        }
    }

    // Job 23: the game asks for text: box filled; confirm sends it; back removes without sending.
    @Test
    public void inputBoxShownConfirmedAndBackedOut() {
        startGame();
        // Input type 1 with "old" shows the box filled with that text.
        setInput(1, "old");
        idle();
        AGMFloateInputBox box = (AGMFloateInputBox) frame().getChildAt(1);
        assertEquals("old", box.getText());
        box.getEditText().setText("new");
        // Confirming sends the edited text to the engine and removes the box, leaving the frame
        // with one child.
        box.getConfirmButton().performClick();
        assertEquals("nativeSetInputString(new)", last());
        assertEquals(1, frame().getChildCount());
        idle();
        setInput(1, "x");
        idle();
        // A back release on the box's text field removes the box without sending its text.
        frame().getChildAt(1).findViewById(com.norlavex.agm.R.id.et_floateinput_box_text)
                .onKeyPreIme(4, new KeyEvent(KeyEvent.ACTION_UP, 4));
        idle();
        assertEquals(1, frame().getChildCount());
        assertFalse(calls.contains("nativeSetInputString(x)"));
    }

    // Length filter: partial room cut, no room refused with a warning, surrogate pair kept whole; types 3/4 text.
    @Test
    public void inputBoxLengthFilterAndTypes() {
        startGame();
        AGMFloateInputBox box = new AGMFloateInputBox(game);
        EditText et = box.getEditText();
        // With a maximum of 3, "abcd" is cut to "abc". Appending when no room is left is refused
        // with a warning toast; the cut and the refusal each showed a toast, hence the count of 2.
        box.setMax(3);
        et.setText("abcd");
        assertEquals("abc", et.getText().toString());
        et.append("x");
        assertEquals("abc", et.getText().toString());
        assertEquals(game.getString(com.norlavex.agm.R.string.egls_agm_input_warning_max), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        // The emoji is one surrogate pair of two chars. Only one char of room is left after "ab",
        // and the pair is not split, so it is dropped.
        et.setText("ab\uD83D\uDE00");
        assertEquals("ab", et.getText().toString());
        box.setMax(1);
        et.setText("\uD83D\uDE00");
        assertEquals("", et.getText().toString());
        // Input types 3 and 4 both give a text-class field.
        for (int t = 3; t <= 4; t++) {
            box.setInputType(t);
            assertEquals(TYPE_CLASS_TEXT, et.getInputType() & TYPE_MASK_CLASS);
        }
    }
}
