/*
 * Draggable floating text panel that shows monitoring output set or appended by callers. All three
 * constructors run the same init, which inflates the layout, finds the text view and reads the
 * screen size. Unlike the input bar and video player, this layer has movement enabled, so it can
 * be dragged around. It is laid out with wrap-content size at the top-left corner.
 */
package com.norlavex.manager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlavex.agm.R;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.views.EglsFloateLayout;

/**
 * 自定义浮动监控窗口
 */
public class AGMFloateMonitorView extends EglsFloateLayout {
    /**
     * 父窗口宽度
     */
    private int screenWidth;
    /**
     * 父窗口高度
     */
    private int screenHeight;

    /**
     * 当前显示宽度
     */
    private int displayWidth;
    /**
     * 当前显示高度
     */
    private int displayHeight;

    private TextView tvFloateMonitorText;

    public AGMFloateMonitorView(Context context) {
        super(context);
        init(context);
    }

    public AGMFloateMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AGMFloateMonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Superclass handling runs first, and the event is always reported as consumed, so touches on
     * the panel never reach views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isMoving()) {

                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setText replaces the shown text, while appendText adds to the end of it.
     */
    public void setText(String text) {
        if (tvFloateMonitorText != null) {
            tvFloateMonitorText.setText(text);
        }
    }

    public void appendText(String text) {
        if (tvFloateMonitorText != null) {
            tvFloateMonitorText.append(text);
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.egls_agm_floatemonitor_layout, this);
        tvFloateMonitorText = findViewById(R.id.tv_floatemonitor_text);

        screenWidth = AppUtil.getScreenWidth(context);
        screenHeight = AppUtil.getScreenHeight(context);

        // Takes the shorter screen side: a 1920 x 1080 screen gives displayWidth 1080 in either
        // orientation.
        if (screenWidth <= screenHeight) {
            displayWidth = screenWidth;
        } else {
            displayWidth = screenHeight;
        }

        setLayoutParams(getParams());
        setEnableMove(true);
    }

    /**
     * 获得params
     */
    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }
}
