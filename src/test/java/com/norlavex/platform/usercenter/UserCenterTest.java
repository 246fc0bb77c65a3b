/*
 * Drives AGPUserCenterActivity inside the running game. Each uc call can log a player in, then
 * sends game message "4" and launches the screen the main activity started, keeping its controller
 * in c and its activity in u. Tests read views, toasts and recorded native calls from it. child
 * pauses c and launches the screen u started; back hands that screen's result code to u and
 * resumes c. A later uc replaces c and u.
 */
package com.norlavex.platform.usercenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;
import com.norlavex.agp.R;
import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.components.AGPLoginManager;
import com.norlavex.platform.components.AGPPlatformState;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.store.StoreBilling;
import com.norlavex.support.components.EglsBase;
import com.norlavex.syzdtw.gp.GameRun;
import org.junit.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.view.View.*;
import static com.norlavex.agp.R.id.*;
import static com.norlavex.agp.R.string.*;
import static com.norlavex.lib.DemoRenderer.calls;
import static com.norlavex.support.base.Action.Client.*;
import static com.norlavex.support.base.Action.Request.*;
import static com.norlavex.support.base.Action.Response.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends GameRun {
  /**
   * This is the text DemoRenderer records for nativeRunScript("Channel_logout_callback", "0|0"),
   * so tests search calls for it.
   */
  static final String OUT = "nativeRunScript(Channel_logout_callback, 0|0)";
  ActivityController<AGPUserCenterActivity> c;
  AGPUserCenterActivity u;

  @Before
  public void go() {
    // JUnit runs GameRun.resetWorld first, because a superclass's @Before methods come first. Each
    // test therefore starts a fresh MainActivity after calls are cleared and
    // NativeManager.requestLogout has run.
    startGame();
    send("2|Login_callback");
  }

  void uc(String type, String name) {
    // A null type skips the login and reopens the user center on whatever session is already in
    // place.
    if (type != null) {
      AGPPlayer p = new AGPPlayer();
      p.setAccountType(type);
      if (name != null) {
        // The name is registered with password "pw", the value modifyPassword treats as correct.
        NativeManager.requestRegister(name, "pw");
        p.setUserAccount(name, true);
        p.setUserPassword("pw", true);
      }
      AGPLoginManager.getInstance().login(game, true, false, p);
      idle();
    }
    send("4");
    // open fails with "no screen opened" if message "4" started nothing. c is kept because child
    // and back pause and resume it.
    u = (c = open(game, AGPUserCenterActivity.class)).get();
    idle();
  }

  View f(int id) { return u.findViewById(id); }
  int vis(int id) { return f(id).getVisibility(); }
  String s(int id) { return u.getString(id); }
  static String toast() { return ShadowToast.getTextOfLatestToast(); }
  static int act(Activity a) { return a.getIntent().getIntExtra("clientAction", 0); }

  /**
   * Reads a TextView from either a list row or an Activity. Anything else fails the cast.
   * Appending "" turns the CharSequence into a String.
   */
  static String t(Object v, int id) {
    return ((TextView) (v instanceof View ? ((View) v).findViewById(id) : ((Activity) v).findViewById(id))).getText() + "";
  }

  static void fill(Activity a, String x, String y) {
    ((EditText) a.findViewById(et_form_first)).setText(x);
    ((EditText) a.findViewById(et_form_second)).setText(y);
    // The idle afterwards lets the screen's toast or result code appear before the caller asserts.
    a.findViewById(btn_form_confirm).performClick();
    idle();
  }

  <T extends Activity> T child(int button, Class<T> type) {
    f(button).performClick();
    // The user center is paused, as Android does when another screen covers it. back resumes it.
    c.pause();
    return open(u, type).get();
  }

  void back(Activity b) {
    // receiveResult finds the request code under which u started b's intent. It then calls u's
    // onActivityResult with b's result code and no data intent.
    shadowOf(u).receiveResult(b.getIntent(), shadowOf(b).getResultCode(), null);
    c.resume();
    idle();
  }

  ListAdapter records() throws Exception {
    f(asmstv_usercenter_rechargerecord).performClick();
    // Blocking on an empty task waits until the platform executor reaches it. The test relies on
    // the record query started by the click having finished by then.
    AGPPlatformState.getInstance().getExecutor().submit(() -> { }).get();
    idle();
    // Gives null when no adapter was set, as happens for an account with no orders.
    return ((ListView) f(lv_rechargerecord_list)).getAdapter();
  }

  void answer(Enum<?> q, Enum<?> r) {
    // Feeds a platform reply straight to the activity. q's ordinal goes in the first two
    // arguments, r's in the third, with an empty string.
    u.handleResultFromPlatform(q.ordinal(), q.ordinal(), r.ordinal(), "");
  }

  // Job 11: version, masked name, CN rows; Google tip.
  @Test
  public void showsAccountAndSecurityTab() {
    uc("1", "13870075678");
    assertEquals("V4.4.46 138****5678", t(u, tv_usercenter_version) + " " + t(u, tv_usercenter_nickname));
    assertEquals(s(egls_agp_text_unbind), t(u, asmstv_security_infobind_mobile_content));
    // VISIBLE is 0, INVISIBLE is 4 and GONE is 8. So the OR of the three equals VISIBLE only when
    // all three are visible.
    assertEquals(VISIBLE, vis(ib_security_infobind_mobile) | vis(ib_security_infobind_mail) | vis(ib_usercenter_bottommodify));
    uc("2", null);
    assertEquals(s(egls_agp_sys_tip_70), t(u, asmstv_security_infobind_channel_tip));
    // GONE & GONE is 8, while GONE & INVISIBLE or GONE & VISIBLE is 0. So this holds only when
    // both views are GONE.
    assertEquals(GONE, vis(ib_usercenter_bottommodify) & vis(ib_security_infobind_mail));
  }

  // Job 12: a paid order listed; none: "no records".
  @Test
  public void rechargeRecords() throws Exception {
    uc("1", "u7_12");
    StoreBilling.setPaid(true);
    send("7|6|p1|Gem|info|s1|r1|3|1");
    ListAdapter a = records();
    assertEquals(1, a.getCount());
    var row = a.getView(0, null, null);
    // Only the first characters of the order and cost texts are checked.
    assertTrue(t(row, tv_rechargerecord_order).startsWith("E") && t(row, tv_rechargerecord_cost).startsWith("6"));
    assertEquals("1", t(row, tv_rechargerecord_status));
    uc("1", "u7_12b");
    assertNull(records());
    assertEquals(s(egls_agp_sys_tip_59), toast());
  }

  // Job 13: bind mobile, row redrawn; rebind mode.
  @Test
  public void bindMobile() {
    uc("1", "u7_13");
    var b = child(ib_security_infobind_mobile, AGPInfoBindActivity.class);
    assertEquals(BIND_MOBILE.ordinal(), act(b));
    // "12345" is refused with tip 4 and sets no success result, so the screen stays open for the
    // second try.
    fill(b, "12345", "");
    assertEquals(s(egls_agp_sys_tip_4), toast());
    fill(b, "13800135678", "");
    assertEquals(BIND_MOBILE_SUCCESS.ordinal(), shadowOf(b).getResultCode());
    back(b);
    assertEquals("138****5678", t(u, asmstv_security_infobind_mobile_content));
    var ib = (ImageButton) f(ib_security_infobind_mobile);
    // getCreatedFromResId shows which drawable resource the button's image came from.
    assertEquals(R.drawable.kr_132, shadowOf(ib.getDrawable()).getCreatedFromResId());
    assertEquals(VISIBLE, ib.getVisibility());
    b = child(ib_security_infobind_mobile, AGPInfoBindActivity.class);
    // With a mobile bound, the same button opens the bind screen in REBIND_MOBILE mode.
    assertEquals(REBIND_MOBILE.ordinal(), act(b));
    assertEquals("138****5678", t(b, tv_form_title));
  }

  // Job 14: refusals; success: token failure, closes.
  @Test
  public void modifyPassword() {
    uc("1", "u7_14");
    var m = child(ib_usercenter_bottommodify, AGPModifyActivity.class);
    // An empty old password gives tip 2, "bad" gives the failure text, and only "pw" succeeds.
    fill(m, "", "n");
    assertEquals(s(egls_agp_sys_tip_2), toast());
    fill(m, "bad", "n");
    assertEquals("wrong password", toast());
    fill(m, "pw", "n");
    assertEquals(MODIFY_PASSWORD_SUCCESS.ordinal(), shadowOf(m).getResultCode());
    back(m);
    assertTrue(calls.contains(OUT) && u.isFinishing());
  }

  // Job 15: contact dials; close and back finish.
  @Test
  public void contactAndClose() throws Exception {
    uc("1", "u7_15");
    records();
    f(ib_usercenter_bottomcontact).performClick();
    var dial = shadowOf(u).getNextStartedActivity();
    assertEquals("android.intent.action.DIAL tel:4000000000", dial.getAction() + " " + dial.getData());
    f(ib_usercenter_close).performClick();
    assertTrue(u.isFinishing());
    uc(null, null);
    u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
    assertTrue(u.isFinishing());
  }

  // Account query: LOGIN_FAIL; other failure.
  @Test
  public void accountQueryFailures() {
    uc("1", "u7_16");
    // After a guest login under the same name, reopening the user center is expected to report an
    // expired login.
    NativeManager.requestGuestLogin("u7_16");
    uc(null, null);
    assertEquals("login expired, please log in again", toast());
    assertTrue(calls.contains(OUT));
    NativeManager.requestRegister("u7_16", "x");
    answer(QUERY_ACCOUNT, FAIL);
    assertEquals("account already exists", toast());
  }

  // Pay query: only newlines; a short line.
  @Test
  public void payQueryLines() throws Exception {
    uc("1", "u7_17");
    // payResult is a private static field, so it is set by reflection with a null target.
    var p = NativeManager.class.getDeclaredField("payResult");
    p.setAccessible(true);
    p.set(null, "\n\n");
    answer(QUERY_PAY, SUCCESS);
    assertEquals(s(egls_agp_sys_tip_59), toast());
    p.set(null, "A1,d1\nB1,d2,6,1\n");
    answer(QUERY_PAY, SUCCESS);
    var a = ((ListView) f(lv_rechargerecord_list)).getAdapter();
    // Each non-empty line gives a row. The two-field "A1,d1" shows an empty order, while
    // "B1,d2,6,1" shows "B1". So the joined text is "" + "|" + "B1" = "|B1".
    assertEquals(2, a.getCount());
    assertEquals("|B1", t(a.getView(0, null, null), tv_rechargerecord_order) + "|" + t(a.getView(1, null, null), tv_rechargerecord_order));
  }

  // Security tab: non-CN platform; other channels.
  @Test
  public void securityTabBranches() {
    EglsBase.publishment = "TW";
    uc("1", "u7_18");
    assertEquals(GONE, vis(ib_security_infobind_mobile));
    assertEquals(VISIBLE, vis(ib_security_infobind_mail));
    int[] tips = {egls_agp_sys_tip_68, egls_agp_sys_tip_69, egls_agp_sys_tip_71};
    for (int i = 0; i < 3; i++) {
      // substring picks one character per pass, so types "4", "5" and "3" are matched in order to
      // tips 68, 69 and 71.
      uc("453".substring(i, i + 1), null);
      assertEquals(s(tips[i]), t(u, asmstv_security_infobind_channel_tip));
    }
  }
}
