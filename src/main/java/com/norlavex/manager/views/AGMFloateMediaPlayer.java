/*
 * Floating container for an EglsVideoPlayer that measures itself as fractions of the space its
 * parent offers and cannot be dragged. Callers give it a video as a Uri or a path string and can
 * toggle the player's center controls and skip control or attach a play listener. All of these
 * calls are passed on to the wrapped player.
 */
package com.norlavex.manager.views;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlavex.support.interfaces.OnVideoPlayListener;
import com.norlavex.support.media.EglsVideoPlayer;
import com.norlavex.support.views.EglsFloateLayout;

/**
 * 浮动视频播放器类实现
 */
public class AGMFloateMediaPlayer extends EglsFloateLayout {
    private float scaleX = 0.0f;
    private float scaleY = 0.0f;

    private float scaleW = 1.0f;
    private float scaleH = 1.0f;
    private boolean isDownVideo = false;

    private EglsVideoPlayer mEglsVideoPlayer;

    private int width;
    private int height;


    /**
     * scaleW and scaleH are used twice: for this frame's measured size and again by the inner
     * player.
     */
    public AGMFloateMediaPlayer(Context context, float scaleW, float scaleH) {
        super(context);

        this.scaleW = scaleW;
        this.scaleH = scaleH;
        setLayoutParams(getParams());

        mEglsVideoPlayer = new EglsVideoPlayer(context, scaleW, scaleH);
        this.addView(mEglsVideoPlayer);
        setEnableMove(false);
    }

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
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST specs and 0 for
        // UNSPECIFIED. The product is truncated: a 1920-pixel spec with scaleW 0.5 gives a width
        // of 960.
        width = (int) (getDefaultSize(0, widthMeasureSpec) * scaleW);
        height = (int) (getDefaultSize(0, heightMeasureSpec) * scaleH);
        this.setMeasuredDimension(width, height);
    }

    public void setVideoUri(Uri mUri) {
        if (mEglsVideoPlayer != null) {
            mEglsVideoPlayer.setVideoUri(mUri);
        }
    }

    /**
     * Parses the string into a Uri and goes through setVideoUri.
     */
    public void setVideoPath(String path) {
        if (mEglsVideoPlayer != null) {
            setVideoUri(Uri.parse(path));
        }
    }

    public void setCenterControllerVisibility(int visibility) {
        mEglsVideoPlayer.setCenterControllerVisibility(visibility);
    }

    public void setSkipVisibility(int visibility) {
        mEglsVideoPlayer.setSkipVisibility(visibility);
    }

    /**
     * 设置播放器事件
     *
     * @param onVideoPlayListener
     */
    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        if (mEglsVideoPlayer != null) {
            mEglsVideoPlayer.setOnVideoPlayListener(onVideoPlayListener);
        }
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
