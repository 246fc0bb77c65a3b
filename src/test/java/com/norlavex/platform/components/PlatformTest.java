/*
 * Robolectric tests of the platform manager: login by account type and which account rows get
 * stored, and the game commands for switching, the toolbox menu, pay, games sign-in and exit. They
 * also check that the menu follows the activity's pause and resume. p() builds a player that is
 * logged in directly through AGPLoginManager on a fresh login screen. Stored rows are read back
 * through AGPDBHelper cursors, and account fields are decoded with AppUtil.deCode.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.*;

import com.norlavex.lib.DemoRenderer;
import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.account.*;
import com.norlavex.platform.b.AGPDBHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.usercenter.AGPUserCenterActivity;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.store.StoreBilling;
import com.norlavex.support.views.EglsFloateLayout;
import com.norlavex.syzdtw.gp.GameRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import static com.norlavex.support.utils.AppUtil.deCode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlatformTest extends GameRun {

    static AGPPlayer p(String type, String acc, String pw) {
        AGPPlayer p = new AGPPlayer();
        p.setAccountType(type);
        p.setUserAccount(acc, true);
        p.setUserPassword(pw, true);
        return p;
    }

    static AGPLoggedinActivity login(AGPPlayer p) {
        // setup() gives a resumed login screen for the manager to work on; idle then runs the
        // login's pending work.
        AGPLoggedinActivity s = Robolectric.buildActivity(AGPLoggedinActivity.class).setup().get();
        AGPLoginManager.getInstance().login(s, false, false, p);
        idle();
        return s;
    }

    static String user() {
        // The clock makes the account name unique; it is registered with the password "pw" that
        // the tests log in with.
        String a = "u" + System.nanoTime();
        NativeManager.requestRegister(a, "pw");
        return a;
    }

    static String next(Activity a) {
        // Consumes the next started activity; it throws if none was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    String col(boolean last, String name) {
        AGPDBHelper db = new AGPDBHelper(game);
        // The cursor is closed by the try block. An empty result fails the test, because its first
        // row cannot be read.
        try (Cursor c = last ? db.queryLastAccount() : db.queryEglsAccounts()) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(name));
        }
    }

    View menu() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The menu is expected to be the last child added to the content view.
        View v = content.getChildAt(content.getChildCount() - 1);
        assertTrue(v instanceof EglsFloateLayout);
        return v;
    }

    static void touch(View v, int... a) {
        // Reads triples of action, x and y, where 0 is down, 1 is up and 2 is move; for example,
        // 0,5,5,1,5,5 is a tap at (5,5).
        for (int i = 0; i < a.length; i += 3) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a[i], a[i + 1], a[i + 2], 0));
        }
        idle();
    }

    // Job 3: login command, platform login, account stored, game called back
    @Test
    public void loginCommandLogsInAndCallsTheGameBack() {
        startGame();
        String a = user();
        send("2|Login_callback");
        AGPLoggedinActivity s = open(game, AGPLoggedinActivity.class).get();
        AGPLoginManager.getInstance().login(s, false, false, p("1", a, "pw"));
        idle();
        assertTrue(s.isFinishing() && AGPConfig.isLoggedIn());
        assertEquals(a, deCode(col(true, "user_account")));
        String uid = NativeManager.getLoginPassportAccountId();
        assertEquals(uid, deCode(col(true, "egls_uid")));
        assertTrue(DemoRenderer.calls.contains("nativeRunScript(Login_callback, "
                + NativeManager.getLoginToken() + "|10086|" + uid + "|||)"));
    }

    // Job 10
    @Test
    public void switchOpensTheChannelList() {
        startGame();
        send("5");
        assertTrue(open(game, AGPLoggedinActivity.class).get().getIntent().getBooleanExtra("isSelectChannel", false));
    }

    // Job 16: menu shown/hidden, drags; a tap opens the user center once logged in
    @Test
    public void toolBoxMenuDragsAndOpensTheUserCenter() {
        startGame();
        send("6|1");
        View m = menu();
        // A tap before any login only toasts.
        touch(m, 0, 5, 5, 1, 5, 5);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        login(p("0", "", ""));
        // Dragging from (5,5) to (105,85) moves the menu by (100,80), and the drag opens nothing.
        touch(m, 0, 5, 5, 2, 105, 85, 1, 105, 85);
        assertTrue(m.getX() == 100 && m.getY() == 80);
        assertNull(shadowOf(game).getNextStartedActivity());
        // With a session present, a tap opens the user center.
        touch(m, 0, 5, 5, 1, 5, 5);
        assertEquals(AGPUserCenterActivity.class.getName(), next(game));
        send("6|0");
        assertEquals(View.GONE, m.getVisibility());
    }

    // Job 17: unpaid / paid orders; anyrmb ends product mode
    @Test
    public void payCommandRecordsTheOrder() {
        startGame();
        login(p("1", user(), "pw"));
        // A "prod." product id puts the manager in product mode for this order of 6.
        send("7|6|prod.1|Gem|info|s1|r1|3|1");
        assertTrue(ReflectionHelpers.getStaticField(AGPManager.class, "productMode"));
        StoreBilling.setPaid(true);
        // After payment is marked done, an "anyrmb." product id ends product mode.
        send("7|6|anyrmb.1|Gem|info|s1|r1|3|1");
        assertFalse(ReflectionHelpers.getStaticField(AGPManager.class, "productMode"));
        NativeManager.queryPay();
        // Each order is one line ending in its amount, 6.0, and a paid flag: 0 for the first
        // order, 1 for the second.
        String[] rows = NativeManager.getQueryPayResult().split("\n");
        assertEquals(2, rows.length);
        assertTrue(rows[0].endsWith(",6.0,0") && rows[1].endsWith(",6.0,1"));
    }

    // Pay with no session, or a stale token -> onClientPayError
    @Test
    public void payWithoutSessionIsAnError() {
        startGame();
        StringBuilder out = new StringBuilder();
        AGPClientPayProcessListener l = new AGPClientPayProcessListener() {
            public void onClientPayFinish(String o) { out.append('F'); }
            public void onClientPayError() { out.append('E'); }
            public void onClientPayCancel() { out.append('C'); }
        };
        // With no session, pay goes straight to onClientPayError.
        AGPManager.eglsPay("6", "prod.1", "Gem", "info", l);
        login(p("0", "", ""));
        // A guest login for another device replaces the session, so the manager's token no longer
        // matches and pay fails again.
        NativeManager.requestGuestLogin("other");
        AGPManager.eglsPay("6", "prod.1", "Gem", "info", l);
        assertEquals("EE", out.toString());
    }

    // Job 18
    @Test
    public void enterGameSignsInToGames() {
        startGame();
        // Signing out first means the assertion shows that command 9 itself signed in.
        AGSManager.getGoogleGamesHelper().signOutAchievement();
        send("9");
        assertTrue(AGSManager.getGoogleGamesHelper().isInitAchievement());
    }

    // Job 19: cancel keeps the game, confirm ends it
    @Test
    public void exitAsksFirst() {
        startGame();
        send("19");
        // The negative button dismisses the dialog and leaves the game running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());
        send("19");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    // Job 21: pause hides the menu, resume shows it if it was shown
    @Test
    public void menuFollowsTheActivity() {
        startGame();
        // GameRun's controller is read by reflection to drive pause and resume.
        ActivityController<?> c = ReflectionHelpers.getField(this, "gameController");
        send("6|1");
        View m = menu();
        c.pause();
        // Pause hides a shown menu, and resume shows it again; once command "6|0" has hidden it,
        // resume keeps it hidden.
        assertEquals(View.GONE, m.getVisibility());
        c.resume();
        assertEquals(View.VISIBLE, m.getVisibility());
        send("6|0");
        c.pause().resume();
        assertEquals(View.GONE, m.getVisibility());
    }

    // Login by type; wrong password not stored; no credentials / unknown type -> authentication failure
    @Test
    public void loginAnswersByAccountType() {
        startGame();
        String a = user();
        // Types 0 and 2 log in without credentials and close the screen.
        assertTrue(login(p("0", "", "")).isFinishing());
        assertTrue(login(p("2", "", "")).isFinishing());
        // A wrong password keeps the screen open and starts nothing; the last stored row is still
        // type "2", so the failed login was not stored.
        AGPLoggedinActivity s = login(p("1", a, "bad"));
        assertFalse(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("2", col(true, "account_type"));
        String acl = AGPAccountLoginActivity.class.getName();
        // Type 1 without credentials, or unknown type 7, sends the player to the account login
        // screen.
        assertEquals(acl, next(login(p("1", "", ""))));
        assertEquals(acl, next(login(p("7", a, "pw"))));
        assertTrue(login(p("1", a, "pw")).isFinishing());
    }

    // queryEglsAccounts(): type "1", last first; queryLastAccount(): the last; a re-login is last again
    @Test
    public void storedAccountQueries() {
        startGame();
        String a = user(), b = user();
        login(p("1", a, "pw"));
        login(p("1", b, "pw"));
        login(p("0", "", ""));
        // The last row is the guest login, while queryEglsAccounts returns type-1 rows with the
        // most recent, b, first.
        assertEquals("0", col(true, "account_type"));
        assertEquals(b, deCode(col(false, "user_account")));
        // Logging in with a again makes it the last row and the first of the type-1 rows.
        login(p("1", a, "pw"));
        assertEquals(a, deCode(col(true, "user_account")));
        assertEquals(a, deCode(col(false, "user_account")));
    }
}
