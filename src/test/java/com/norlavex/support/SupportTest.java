/*
 * Tests floating views and two utility classes inside the running game. show adds a view under the
 * content frame and idles so it is laid out. touch dispatches one MotionEvent, and at compares a
 * position exactly. The media player is checked for size ratios, playback state and listener
 * calls, and the monitor and floating layout for dragging. FormatUtil and AppUtil are checked on
 * edge inputs.
 */
package com.norlavex.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.norlavex.manager.views.AGMFloateMediaPlayer;
import com.norlavex.manager.views.AGMFloateMonitorView;
import com.norlavex.support.interfaces.OnVideoPlayListener;
import com.norlavex.support.views.EglsFloateLayout;
import com.norlavex.syzdtw.gp.GameRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;
import static com.norlavex.support.utils.AppUtil.*;
import static com.norlavex.support.utils.FormatUtil.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

public class SupportTest extends GameRun {

    private ViewGroup show(View v) {
        ViewGroup content = game.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(v);
        idle();
        return content;
    }

    private static void touch(View v, int action, float x, float y) {
        // downTime, eventTime and metaState are 0. Only the action and the point matter here.
        v.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    private static void at(View v, float x, float y) {
        // Both sides become text such as "30.0,40.0", so the floats must match exactly.
        assertEquals(x + "," + y, v.getX() + "," + v.getY());
    }

    // job 24: plays a path at its scaled size; controls; listener hears completion and skip
    @Test
    public void mediaPlayerPlaysAndReports() {
        AGMFloateMediaPlayer p = new AGMFloateMediaPlayer(startGame(), .5f, .5f);
        ViewGroup content = show(p), player = (ViewGroup) p.getChildAt(0);
        // Scales of .5f give half the content's width for the view and half its height for the
        // inner player.
        assertEquals(content.getWidth() / 2, p.getWidth());
        assertEquals(content.getHeight() / 2, player.getHeight());
        List<String> heard = new ArrayList<>();
        p.setOnVideoPlayListener(new OnVideoPlayListener() {
            public void onCompletion() { heard.add("end"); }
            public void onSkip() { heard.add("skip"); }
        });
        p.setVideoPath("/sdcard/intro.mp4");
        ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
        assertEquals("/sdcard/intro.mp4" + START, video.getVideoURIString() + video.getCurrentVideoState());
        View center = player.getChildAt(1), skip = player.getChildAt(2);
        center.performClick();
        assertEquals(PAUSE, video.getCurrentVideoState());
        center.performClick();
        assertEquals(START, video.getCurrentVideoState());
        // Completion is fired by calling the listener the view set on the VideoView, since
        // Robolectric's VideoView does not play.
        video.getOnCompletionListener().onCompletion(null);
        skip.performClick();
        assertEquals(asList("end", "skip"), heard);
        assertEquals(STOP, video.getCurrentVideoState());
        p.setCenterControllerVisibility(View.GONE);
        p.setSkipVisibility(View.INVISIBLE);
        assertEquals(View.GONE, center.getVisibility());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        p.measure(makeMeasureSpec(801, EXACTLY), makeMeasureSpec(600, EXACTLY));
        // 801 × 0.5 = 400.5 ends as 400, and 600 × 0.5 = 300.
        assertEquals(400, p.getMeasuredWidth());
        assertEquals(300, player.getMeasuredHeight());
    }

    // job 25: text set/appended; drags with the finger, clamped to the screen; left/right follow
    @Test
    public void monitorViewDragsWithinScreen() {
        AGMFloateMonitorView m = new AGMFloateMonitorView(startGame());
        show(m);
        m.setText("fps 60");
        m.appendText(" ok");
        assertEquals("fps 60 ok", ((TextView) m.getChildAt(0)).getText().toString());
        // w and h are the largest x and y that keep the view fully on screen.
        int w = getScreenWidth(game) - m.getWidth(), h = getScreenHeight(game) - m.getHeight();
        assertTrue(m.getWidth() > 0 && m.isOnLeft() && !m.isOnRight());
        touch(m, ACTION_DOWN, 10, 10);
        // This first 10-pixel move leaves the view at 0,0. The next move places it at the finger
        // minus the press point: 40 − 10 and 50 − 10 give 30,40.
        touch(m, ACTION_MOVE, 20, 20);
        at(m, 0, 0);
        touch(m, ACTION_MOVE, 40, 50);
        at(m, 30, 40);
        // Far moves are clamped to w,h and then to 0,0. Reaching the right edge flips isOnRight.
        touch(m, ACTION_MOVE, 5000, 5000);
        at(m, w, h);
        assertTrue(m.isOnRight() && !m.isOnLeft());
        touch(m, ACTION_MOVE, -5000, -5000);
        at(m, 0, 0);
        touch(m, ACTION_UP, -5000, -5000);
        assertFalse(m.isMoving());
        EglsFloateLayout f = new EglsFloateLayout(game);
        f.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        f.setEnableMove(true);
        ViewGroup content = show(f);
        // Touches sent to the content frame reach the 50 × 50 layout lying under (1,1). It moves
        // by the finger's 40,50 offset.
        touch(content, ACTION_DOWN, 1, 1);
        touch(content, ACTION_MOVE, 41, 51);
        at(f, 40, 50);
    }

    // FormatUtil: checks and masks, with their edge inputs
    @Test
    public void formatChecksAndMasks() {
        // A whitespace-only string counts as empty.
        assertTrue(isEmpty(null) && isEmpty(" ") && !isEmpty("a"));
        assertTrue(isEmail("a.b+c@mail.co.kr") && !isEmail("ab@mail") && !isEmail("@mail.com") && !isEmail(null));
        // Eleven digits are needed: "128…" is refused and "138…" passes. null gives false.
        assertTrue(isPhoneNumber("13812345678") && !isPhoneNumber("12812345678")
                && !isPhoneNumber("1381234567") && !isPhoneNumber("138123456789") && !isPhoneNumber(null));
        assertEquals("138****5678", hidePhoneNumber("13812345678"));
        // The local part keeps its first two characters, or its only one, before "***".
        assertEquals("ab***@mail.com", hideEmail("abcdef@mail.com"));
        assertEquals("a***@mail.com", hideEmail("a@mail.com"));
        // Input that cannot be masked comes back unchanged, and null stays null.
        assertEquals(asList("123", "nomail", "@x.com", null, null),
                asList(hidePhoneNumber("123"), hideEmail("nomail"), hideEmail("@x.com"), hideEmail(null), hidePhoneNumber(null)));
    }

    // AppUtil: stored fields round-trip; a field never encoded decodes to ""
    @Test
    public void storedFieldsRoundTrip() {
        // The inputs include non-ASCII text and the empty string.
        for (String s : asList("user01", "13812345678", "玩家ü@mail.com", "")) {
            assertEquals(s, deCode(enCode(s)));
        }
        assertNotEquals("user01", enCode("user01"));
        assertEquals(asList("", ""), asList(deCode("ab@mail.com"), deCode(null)));
    }
}
