/*
 * Plays one YouTube video full screen and, on back press, reports how much of it was watched
 * before returning to the screen named in the launch intent. onCreate reads the video id, the
 * player's video code and the return target from the intent extras, then initializes the player.
 * onBackPressed converts the player's duration and position into seconds and a percentage and
 * passes them to updatevideoviewstatus, which posts them and then navigates back. When the player
 * reports no duration, back navigates at once without a report.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubevideoActivity extends YouTubeBaseActivity {

    /**
     * videoid identifies the video in the server report, and Video_Code is what the player loads.
     * act_vity picks the return screen: "home" goes home, and any other value goes to
     * OnlineVideoPdfActivity with extra "str" set to "v".
     */
    private String Video_Code = "", videoid = "", act_vity;
    YouTubePlayer yPlayer;
    YouTubePlayerView player;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays such
        // as screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtubevideo);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so launching without them throws
        // here.
        videoid = extras.getString("videoid");
        Video_Code = extras.getString("aware_vedio_url");
        act_vity = extras.getString("act_ivity");
        player = findViewById(R.id.player);
        progressDialog = new ProgressDialog(this);
        player.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer player, boolean wasRestored) {

                // yPlayer is assigned only here, so until initialization succeeds, back press takes
                // the no-report path. A restored player keeps its video and needs no new load.
                yPlayer = player;
                if (!wasRestored) {
                    yPlayer.loadVideo(Video_Code);
                    yPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                }

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult result) {
                Toast.makeText(YoutubevideoActivity.this, result.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // player may not be ready yet (or failed to initialize)
        int totalDuration = yPlayer != null ? yPlayer.getDurationMillis() : 0;
        if (totalDuration != 0) {
            int currentPosition = yPlayer.getCurrentTimeMillis();
            // Worked example: a duration of 600000 ms and a position of 150000 ms give 25 percent,
            // 600 seconds and 150 seconds. They are sent as "600 seconds" and "150 seconds".
            // Integer division truncates the percentage and the seconds, and %02d pads only values
            // below ten, so 5 becomes "05 seconds".
            int currentPositionInPercentage = (currentPosition * 100) / totalDuration;
            int totalTime = totalDuration / 1000;
            int currentTime = currentPosition / 1000;//convert milisecond to second
            String duration_seconds = String.format(Locale.getDefault(), "%02d seconds", totalTime);
            String watchedtime_second = String.format(Locale.getDefault(), "%02d seconds", currentTime);
            // When offline, back press only shows a toast and the activity stays open, so the user
            // must press back again once connected.
            if (Constants.isNetworkConnected(YoutubevideoActivity.this))
                updatevideoviewstatus(watchedtime_second, duration_seconds, String.valueOf(currentPositionInPercentage));
            else
                Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        } else {
            // act_vity is compared with equals here and in every response branch, so the launch
            // intent must supply it.
            if (act_vity.equals("home")) {
                Intent x = new Intent(YoutubevideoActivity.this, HomeActivity.class);
                startActivity(x);
                finish();
            } else {
                Intent x = new Intent(YoutubevideoActivity.this, OnlineVideoPdfActivity.class);
                x.putExtra("str", "v");
                startActivity(x);
                finish();
            }
        }
    }

    private void updatevideoviewstatus(String watchedvedioTime, String Duration, String Totalpercentage) {
        // The spinner cannot be cancelled and stays up until the call completes, and every
        // response branch dismisses it.
        setProgressDialog();
        PreferenceHelper helper = new PreferenceHelper(this);
        String userid = helper.getString("user_id");
        // In this call the duration comes before the watched time, the reverse of this method's
        // parameter order.
        final Call<CommonResponseModel> call = APIClient.getClient().create(APIInterface.class).updatevideoviewstatus("YOUR_API_KEY", userid, videoid, Duration, watchedvedioTime, Totalpercentage);
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                CommonResponseModel commonResponseModel = response.body();
                // A "true" status, any other status and an empty body all return to the chosen
                // screen. The last two also show a toast first.
                if (commonResponseModel != null) {
                    if (commonResponseModel.status.equals("true")) {
                        progressDialog.dismiss();
                        if (act_vity.equals("home")) {
                            Intent x = new Intent(YoutubevideoActivity.this, HomeActivity.class);
                            startActivity(x);
                            finish();
                        } else {
                            Intent x = new Intent(YoutubevideoActivity.this, OnlineVideoPdfActivity.class);
                            x.putExtra("str", "v");
                            startActivity(x);
                            finish();
                        }
                    } else {
                        Toast.makeText(YoutubevideoActivity.this, "" + commonResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        if (act_vity.equals("home")) {
                            Intent x = new Intent(YoutubevideoActivity.this, HomeActivity.class);
                            startActivity(x);
                            finish();
                        } else {
                            Intent x = new Intent(YoutubevideoActivity.this, OnlineVideoPdfActivity.class);
                            x.putExtra("str", "v");
                            startActivity(x);
                            finish();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(YoutubevideoActivity.this, "No response found. Please check network connection\nData not saved", Toast.LENGTH_SHORT).show();
                    if (act_vity.equals("home")) {
                        Intent x = new Intent(YoutubevideoActivity.this, HomeActivity.class);
                        startActivity(x);
                        finish();
                    } else {
                        Intent x = new Intent(YoutubevideoActivity.this, OnlineVideoPdfActivity.class);
                        x.putExtra("str", "v");
                        startActivity(x);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable th) {
                // On failure the dialog is dismissed but the activity stays open, so pressing back
                // again retries the report.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(YoutubevideoActivity.this, "" + th.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setProgressDialog() {

        // Reuses the dialog created in onCreate, setting its message and style on each call.
        progressDialog.setMessage("please wait.. exiting screen");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

    }
}
