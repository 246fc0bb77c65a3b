/*
 * A FrameLayout that follows the finger in raw screen coordinates and, once moving is enabled, can
 * be dragged around the screen within the screen size read when it was built. On a down event,
 * onTouchEvent records where the view and the finger were. On a move it sets the moving flag once
 * the finger is more than 16 pixels from the down point on either axis, and if dragging is on it
 * places the view by the finger's travel. On an up event it clears the moving flag and zeroes the
 * current and offset values, and the getters and side tests expose this state to callers.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norlavex.support.utils.AppUtil;

public class EglsFloateLayout extends FrameLayout {

    /**
     * Raw screen position of the latest event, set on every event and zeroed on up, so it reads 0
     * between gestures.
     */
    private float currentTouchX = 0;
    private float currentTouchY = 0;
    /**
     * Set only on down, so through a gesture it holds the down point and the move threshold is
     * measured from there, not from the previous move.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * Finger position minus view position at down, zeroed on up; the drag itself uses the original
     * values below instead.
     */
    private float offsetTouchX = 0;
    private float offsetTouchY = 0;

    /**
     * View position and finger raw position at down; a move places the view at originalX + (rawX -
     * originalRawX), e.g. view at 100, down at raw 150, finger at 230 gives 180.
     */
    private float originalX;
    private float originalY;
    private float originalRawX;
    private float originalRawY;

    /**
     * Becomes true once the threshold is passed even when dragging is off, and stays true until
     * up, even if the finger comes back.
     */
    private boolean isMoving = false;

    /**
     * Off by default, so a move is only reported through isMoving and the view does not move until
     * setEnableMove(true).
     */
    private boolean isEnableMove = false;

    /**
     * Read once in the constructors and never refreshed here, so the clamps always use the size at
     * creation time.
     */
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    public EglsFloateLayout(Context context) {
        super(context);
        setClickable(true);
        screenWidth = AppUtil.getScreenWidth(getContext());
        screenHeight = AppUtil.getScreenHeight(getContext());
        statusBarHeight = AppUtil.getStatusBarHeight(getContext());
    }

    /**
     * Passes default style 0 to the three-argument constructor, which does the same setup as the
     * one-argument one.
     */
    public EglsFloateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EglsFloateLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        screenWidth = AppUtil.getScreenWidth(getContext());
        screenHeight = AppUtil.getScreenHeight(getContext());
        statusBarHeight = AppUtil.getStatusBarHeight(getContext());
    }

    public float getCurrentTouchX() {
        return currentTouchX;
    }

    public float getCurrentTouchY() {
        return currentTouchY;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }

    public float getOffsetTouchX() {
        return offsetTouchX;
    }

    public float getOffsetTouchY() {
        return offsetTouchY;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * Compares the view's centre with the screen midline using integer halves; with width 1080 and
     * a 100-wide view at x 490 the centre is 540, which counts as left, and isOnRight is its exact
     * complement.
     */
    public boolean isOnLeft() {
        return (getX() + getMeasuredWidth() / 2) <= screenWidth / 2;
    }

    public boolean isOnRight() {
        return (getX() + getMeasuredWidth() / 2) > screenWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Raw coordinates are screen based, so they stay correct while the view under the
            // finger is itself being moved.
            currentTouchX = event.getRawX();
            currentTouchY = event.getRawY();
            // getAction keeps pointer index bits, so secondary-pointer events match no case and
            // only update the current position.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    originalX = getX();
                    originalY = getY();
                    originalRawX = event.getRawX();
                    originalRawY = event.getRawY();
                    lastTouchX = currentTouchX;
                    lastTouchY = currentTouchY;
                    offsetTouchX = currentTouchX - getX();
                    offsetTouchY = currentTouchY - getY();
                    break;
                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    currentTouchX = 0;
                    currentTouchY = 0;
                    offsetTouchX = 0;
                    offsetTouchY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at (100, 200), move to (110, 220) gives a change of 20 in y,
                    // which is above 16, so the gesture counts as moving.
                    if (Math.abs(lastTouchX - currentTouchX) > 16
                            || Math.abs(lastTouchY - currentTouchY) > 16) {
                        isMoving = true;
                        if (isEnableMove) {
                            float desX = originalX + event.getRawX()
                                    - originalRawX;
                            // Clamped to 0 first and then to screenWidth - getWidth(); with width
                            // 1080, a 100-wide view and desX 1050, the result is 980.
                            desX = desX < 0 ? 0 : desX;
                            desX = desX > screenWidth - getWidth() ? screenWidth
                                    - getWidth() : desX;
                            setX(desX);
                            float desY = originalY + event.getRawY()
                                    - originalRawY;
                            // The vertical clamp works the same way, between 0 and screenHeight -
                            // getHeight().
                            desY = desY < 0 ? 0 : desY;
                            desY = desY > screenHeight - getHeight() ? screenHeight
                                    - getHeight() : desY;
                            setY(desY);
                        }
                    }
                    break;
            }
        }
        // The event is always reported as consumed, so the move events after a down reach the view.
        return true;
    }

    /**
     * Takes effect from the next move event; a drag already underway picks it up at once.
     */
    public void setEnableMove(boolean isEnableMove) {
        this.isEnableMove = isEnableMove;
    }
}
