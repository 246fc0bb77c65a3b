/*
 * Robolectric tests of the login screen and the account screens it starts, run through GameRun.
 * The helpers open the screen after the game's login command, tap views and idle, and hand a child
 * screen's result back to the login screen. A listener counts onLoginCancel calls. n is a static
 * counter that keeps account names unique. The @After hook puts the publishment back to CN and
 * turns quick login off, because some tests switch to KR.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.*;
import com.norlavex.agp.R;
import com.norlavex.platform.components.*;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.support.components.EglsBase;
import com.norlavex.syzdtw.gp.GameRun;
import org.junit.*;
import org.robolectric.android.controller.ActivityController;

import static android.view.View.*;
import static com.norlavex.agp.R.id.*;
import static com.norlavex.lib.DemoRenderer.calls;
import static com.norlavex.platform.natives.NativeManager.*;
import static com.norlavex.support.base.Action.Client.LOGIN_EGLS_SUCCESS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class LoginScreenTest extends GameRun {
    /**
     * Seeded from the clock so that accounts differ between runs. For example, "138" + (10000000 +
     * n) is always an 11-digit phone number, because n stays below 9000000.
     */
    static int n = (int) (System.nanoTime() % 9000000);
    ActivityController<AGPLoggedinActivity> c;
    AGPLoggedinActivity s;
    int cancels;
    boolean auto;

    @After
    public void restore() { EglsBase.publishment = "CN"; AGPConfig.quickLogin = false; }

    void login() {
        // The game is started once per test and reused by later login() calls in the same test.
        if (game == null) startGame();
        send("2|Login_callback");
        // When auto is set, auto login is turned on before the screen opens.
        if (auto) AGPConfig.setAutoLogin(true);
        s = (c = open(game, AGPLoggedinActivity.class)).get();
        idle();
    }

    <T extends Activity> T child(Class<T> t) {
        // peek checks the started screen's class without consuming the intent; open then builds
        // that screen.
        assertEquals(t.getName(), shadowOf(s).peekNextStartedActivity().getComponent().getClassName());
        return open(s, t).get();
    }

    // the child's answer reaches the login screen, back in front
    void back(Activity a) {
        // The child's original intent, result code and result data are delivered to the login
        // screen as its activity result.
        shadowOf(s).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        c.pause().resume();
        idle();
    }

    void tap(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    /**
     * Opens the channel list, then taps one channel in it.
     */
    void channel(int id) { tap(s, btn_loggedin_channel); tap(s, id); }

    void see(int v, int... ids) { for (int id : ids) assertEquals(v, s.findViewById(id).getVisibility()); }

    void fill(Activity a, String acc, String pw) {
        ((EditText) a.findViewById(et_form_first)).setText(acc);
        ((EditText) a.findViewById(et_form_second)).setText(pw);
        tap(a, btn_form_confirm);
    }

    AGPNewAccountActivity reg(String acc) {
        login();
        tap(s, btn_loggedin_register);
        AGPNewAccountActivity r = child(AGPNewAccountActivity.class);
        fill(r, acc, "pw");
        return r;
    }

    /**
     * Sends a back key-down to the login screen itself, then runs the pending work.
     */
    void key() { s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); idle(); }

    void listen() {
        AGPLoginManager.getInstance().setCallback(new AGPLoginProcessListener() {
            public void onTokenFailure() {}
            public void onLoginProcess(int c, String t, String u, String l, String o) {}
            // Only cancellations are counted; the field persists across listen() calls within one
            // test.
            public void onLoginCancel() { cancels++; }
        });
    }

    void last(String name, int icon) {
        assertEquals(name, ((TextView) s.findViewById(tv_loggedin_nickname_last)).getText().toString());
        // The icon is checked by the resource id its drawable was created from.
        assertEquals(icon, shadowOf(((ImageView) s.findViewById(iv_loggedin_channel_last)).getDrawable()).getCreatedFromResId());
    }

    @Test // job 3
    public void loginRunsTheGameCallback() {
        login(); channel(ib_loggedin_channel_guest); assertTrue(s.isFinishing());
        assertTrue(calls.contains("nativeRunScript(Login_callback, " + getLoginToken() + "|10086|" + getLoginPassportAccountId() + "|||)"));
    }

    @Test // job 4
    public void lastAccountShownAndConfirmed() {
        // After registering a phone account, the last-account row shows it masked, e.g.
        // 138****XXXX, keeping the first 3 and the last 4 digits.
        String ph = "138" + (10000000 + n++); reg(ph);
        login(); last(ph.substring(0, 3) + "****" + ph.substring(7), R.drawable.kr_75);
        // Confirming logs in with the shown last account and closes the screen.
        tap(s, btn_loggedin_confirm); assertTrue(s.isFinishing() && isLogin());
        login(); channel(ib_loggedin_channel_wechat);
        // After a wechat login, the last account is shown by its passport id with a different
        // icon.
        login(); last(getLoginPassportAccountId(), R.drawable.kr_111);
    }

    @Test // job 5
    public void channelListAndClose() {
        // With QQ disabled, its entry stays hidden while the other channels show.
        login(); AGPConfig.qqEnabled = false; tap(s, btn_loggedin_channel);
        see(VISIBLE, tv_loggedin_tip, ib_loggedin_channel_guest, ib_loggedin_channel_egls, ib_loggedin_channel_wechat,
                ib_loggedin_channel_google, ib_loggedin_channel_facebook);
        see(GONE, ib_loggedin_channel_qq, btn_loggedin_confirm, tv_loggedin_nickname_last);
        // In CN, closing the channel list goes back to the last-account view instead of finishing.
        tap(s, ib_loggedin_close); assertFalse(s.isFinishing());
        see(VISIBLE, btn_loggedin_confirm, tv_loggedin_nickname_last); see(GONE, ib_loggedin_channel_egls);
        // In KR, closing the channel list finishes the screen and reports one cancel.
        EglsBase.publishment = "KR"; listen(); channel(ib_loggedin_close); assertTrue(s.isFinishing() && cancels == 1);
    }

    @Test // job 6
    public void platformAccount() {
        String acc = "ab" + n++ + "@m.com";
        // With no stored platform account, this channel hides the frame and opens the account
        // login screen.
        login(); channel(ib_loggedin_channel_egls); see(GONE, cl_loggedin_frame);
        AGPAccountLoginActivity a = child(AGPAccountLoginActivity.class);
        fill(a, "", ""); assertEquals("Please fill in every field", getTextOfLatestToast());
        // Registers the account directly through the native layer, without going through the
        // screens.
        requestRegister(acc, "pw");
        fill(a, acc, "x"); assertEquals("wrong password", getTextOfLatestToast()); assertFalse(a.isFinishing());
        // A successful login answers with LOGIN_EGLS_SUCCESS's ordinal as the result code.
        fill(a, acc, "pw"); assertEquals(LOGIN_EGLS_SUCCESS.ordinal(), shadowOf(a).getResultCode());
        back(a); assertTrue(s.isFinishing());
        // Now that an account is stored, the same channel opens the stored-account list instead.
        login(); channel(ib_loggedin_channel_egls);
        AGPExistAccountActivity e = child(AGPExistAccountActivity.class);
        e.onBackPressed(); back(e); see(VISIBLE, cl_loggedin_frame);
        tap(s, ib_loggedin_channel_egls); e = child(AGPExistAccountActivity.class);
        // The list shows the account masked by FormatUtil.hideEmail: "ab" + n + "@m.com" keeps
        // "ab" and the domain.
        ListView l = e.findViewById(lv_exist_account_list); assertEquals("ab***@m.com", l.getAdapter().getItem(0));
        // After a logout, picking the stored account logs in again.
        requestLogout(); l.performItemClick(null, 0, 0); back(e); assertTrue(s.isFinishing() && isLogin());
        login(); channel(ib_loggedin_channel_egls);
        // The list's "other account" button leads to the account login screen.
        tap(e = child(AGPExistAccountActivity.class), btn_exist_account_other); back(e);
        child(AGPAccountLoginActivity.class);
        // The password is changed behind the stored entry, so picking that entry fails and the
        // frame shows again.
        requestModifyPassword(getLoginToken(), "pw", "x"); login(); channel(ib_loggedin_channel_egls); e = child(AGPExistAccountActivity.class);
        ((ListView) e.findViewById(lv_exist_account_list)).performItemClick(null, 0, 0); back(e); see(VISIBLE, cl_loggedin_frame);
    }

    @Test // job 7
    public void register() {
        // A new account logs in on registration; registering the same name again fails with a
        // toast and keeps the screen open.
        String acc = "r" + n++; AGPNewAccountActivity r = reg(acc);
        assertEquals(LOGIN_EGLS_SUCCESS.ordinal(), shadowOf(r).getResultCode()); back(r); assertTrue(s.isFinishing());
        r = reg(acc); assertEquals("account already exists", getTextOfLatestToast()); assertFalse(r.isFinishing());
    }

    @Test // job 8, handleResultFromPlatform in auto mode: authentication failure, success, other failure
    public void autoLogin() {
        // With quick login on, the screen hides its frame and goes straight to account login.
        startGame(); AGPConfig.quickLogin = true;
        login(); see(GONE, cl_loggedin_frame); child(AGPAccountLoginActivity.class);
        AGPConfig.quickLogin = false; login(); channel(ib_loggedin_channel_guest); requestLogout();
        // With a stored guest login, auto login finishes the screen logged in and turns the
        // auto-login flag off.
        auto = true; login(); auto = false; assertTrue(s.isFinishing() && isLogin() && !AGPConfig.isAutoLoginEnabled());
        reg("f" + n++); requestModifyPassword(getLoginToken(), "pw", "x");
        // A stored account whose password has since changed closes the screen under quick login,
        // but not logged in.
        AGPConfig.quickLogin = true; login(); assertTrue(s.isFinishing() && !isLogin());
    }

    @Test // job 9
    public void cancelTellsTheGame() {
        login(); listen(); tap(s, ib_loggedin_close); assertTrue(s.isFinishing());
        // The back key also cancels; this makes the second cancel counted in this test.
        login(); listen(); key(); assertTrue(s.isFinishing() && cancels == 2);
    }

    @Test // changeUI: last account, channel list (no guest entry for a guest), KR
    public void layouts() {
        // Before any login, the tip, the platform channel and the KR-only controls are hidden.
        login(); see(GONE, tv_loggedin_tip, ib_loggedin_channel_egls, ib_loggedin_channel_google_kr, btn_loggedin_guest_login_kr);
        // Once the last login was a guest login, the guest entry is left out of the channel list.
        channel(ib_loggedin_channel_guest); login(); tap(s, btn_loggedin_channel); see(GONE, ib_loggedin_channel_guest);
        // In KR with Facebook disabled, the KR layout shows its own controls and hides the
        // Facebook entry.
        EglsBase.publishment = "KR"; AGPConfig.facebookEnabled = false; login();
        see(VISIBLE, ib_loggedin_channel_google_kr, btn_loggedin_guest_login_kr, iv_loggedin_line_kr, tv_loggedin_warning_kr, btn_loggedin_confirm);
        see(GONE, ib_loggedin_channel_facebook_kr);
    }

    @Test // back key in channel mode: returns outside KR, cancels in KR; ignored once logged in
    public void backInChannelMode() {
        // Outside KR, back in channel mode returns to the last-account view with confirm still
        // clickable.
        login(); listen(); tap(s, btn_loggedin_channel); key(); see(VISIBLE, btn_loggedin_confirm);
        assertTrue(s.findViewById(btn_loggedin_confirm).isClickable() && !s.isFinishing());
        // In KR, back in channel mode finishes the screen.
        EglsBase.publishment = "KR"; tap(s, btn_loggedin_channel); key(); assertTrue(s.isFinishing());
        // After the KR guest login has run, back adds no cancel, so the count stays at the 1 from
        // before.
        login(); listen(); tap(s, btn_loggedin_guest_login_kr); key(); assertEquals(1, cancels);
    }
}
