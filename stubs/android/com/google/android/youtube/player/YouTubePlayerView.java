// Stand-in for the YouTube player view: no video service here. initialize() always succeeds, and
// the player plays each loaded video as one of VIDEO_LENGTH_MILLIS, its position being the time
// since loadVideo on SystemClock, capped at that length. The view shows a plain black frame.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public static final int VIDEO_LENGTH_MILLIS = 10 * 60 * 1000;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setMinimumHeight(200);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static class Player implements YouTubePlayer {
        private String videoId;
        private long loadedAt;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            loadedAt = SystemClock.uptimeMillis();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : VIDEO_LENGTH_MILLIS;
        }

        @Override
        public int getCurrentTimeMillis() {
            if (videoId == null) {
                return 0;
            }
            return (int) Math.min(SystemClock.uptimeMillis() - loadedAt, VIDEO_LENGTH_MILLIS);
        }
    }
}
