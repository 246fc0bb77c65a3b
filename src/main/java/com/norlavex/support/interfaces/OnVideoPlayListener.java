/*
 * Callback for EglsVideoPlayer: onCompletion fires when playback reaches its end, and onSkip fires
 * after the skip button has stopped playback.
 */
package com.norlavex.support.interfaces;

public interface OnVideoPlayListener {

    void onCompletion();

    void onSkip();
}
