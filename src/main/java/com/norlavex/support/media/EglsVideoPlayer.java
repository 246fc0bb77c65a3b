/*
 * Plays a video in a black frame whose size is a fraction of the space its parent offers. A
 * play/pause toggle sits centred over the video, and a skip button sits in the top end corner.
 * setVideoUri starts playback at once. The centre button's label tracks the state: "||" while
 * playing, ">" when paused or finished. Completion and skip are reported to an optional
 * OnVideoPlayListener. The listener is read when each event fires, so it may be set at any point
 * before then.
 */
package com.norlavex.support.media;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.norlavex.support.interfaces.OnVideoPlayListener;

/**
 * Video player built on Android's VideoView, sized to its parent's offer times scaleW and scaleH,
 * with a centre play/pause control and a skip control.
 */
public class EglsVideoPlayer extends FrameLayout implements View.OnClickListener {

    private final float scaleW;
    private final float scaleH;
    private final VideoView videoView;
    private final Button btnCenterController;
    private final Button btnSkip;
    private OnVideoPlayListener onVideoPlayListener;

    public EglsVideoPlayer(Context context, float scaleW, float scaleH) {
        super(context);
        this.scaleW = scaleW;
        this.scaleH = scaleH;
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        // The video is added first so that the two buttons, added after it, are drawn above it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        btnCenterController = new Button(context);
        btnCenterController.setText("||");
        addView(btnCenterController, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        btnSkip = new Button(context);
        btnSkip.setText("Skip");
        addView(btnSkip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        btnCenterController.setOnClickListener(this);
        btnSkip.setOnClickListener(this);

        // Setting the label to ">" here matches onClick: the video is no longer playing, so the
        // next tap on the centre button calls start() again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnCenterController.setText(">");
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.onCompletion();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the offered size for EXACTLY and AT_MOST specs and 0 for
        // UNSPECIFIED; the cast truncates. For example, an offered width of 1080 with scaleW 0.8
        // gives exactly 864.
        int width = (int) (getDefaultSize(0, widthMeasureSpec) * scaleW);
        int height = (int) (getDefaultSize(0, heightMeasureSpec) * scaleH);
        // Passing EXACTLY specs makes the frame take the scaled box, and the MATCH_PARENT video
        // fills that box rather than the parent's whole offer.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setVideoUri(Uri uri) {
        videoView.setVideoURI(uri);
        // Playback starts as soon as a URI is set. The label is reset because a previous
        // completion may have left it at ">".
        videoView.start();
        btnCenterController.setText("||");
    }

    public void setCenterControllerVisibility(int visibility) {
        btnCenterController.setVisibility(visibility);
    }

    public void setSkipVisibility(int visibility) {
        btnSkip.setVisibility(visibility);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        this.onVideoPlayListener = onVideoPlayListener;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so any click that is not the skip button comes
        // from the centre toggle.
        if (v == btnSkip) {
            // Once playback is stopped, a new setVideoUri call is needed before anything plays
            // again.
            videoView.stopPlayback();
            if (onVideoPlayListener != null) {
                onVideoPlayListener.onSkip();
            }
        } else if (videoView.isPlaying()) {
            videoView.pause();
            btnCenterController.setText(">");
        } else {
            videoView.start();
            btnCenterController.setText("||");
        }
    }
}
