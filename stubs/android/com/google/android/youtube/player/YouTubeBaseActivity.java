// Stand-in for the YouTube player library, which no registry serves: the activity that hosts a
// YouTubePlayerView. It plays nothing (see YouTubePlayerView).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
