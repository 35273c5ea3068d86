/*
 * Reads the title, date, description, URL, video id and back target from the intent extras, then
 * starts playback with a MediaController. Back takes watched seconds, total seconds and a
 * percentage from the VideoView. updatevideoviewstatus then sends them through the live or the
 * regular status call, chosen by onbackk. goBack opens the screen for that code, so onbackk
 * controls both the return screen and which call is made.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a lesson's video file. On back press it reports how far the video was watched, then
 * returns to the screen named by "onbackk": "1" OnlineVideoPdfActivity (videos), "2" HomeActivity,
 * "3" LiveVideoActivity (a recorded live class, reported through the live video call).
 */
public class Video_view extends AppCompatActivity {
    VideoView videoView;
    TextView tv_vtitle, tv_vdate, tv_vdescription;
    ProgressDialog progressDialog;
    String videoid, onbackk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No screenshots or screen recording of the lesson, as in the other players.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Keeps the display awake while the lesson plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.videoView);
        tv_vtitle = findViewById(R.id.tv_vtitle);
        tv_vdate = findViewById(R.id.tv_vdate);
        tv_vdescription = findViewById(R.id.tv_vdescription);
        progressDialog = new ProgressDialog(this);
        Bundle extras = getIntent().getExtras();
        videoid = extras.getString("videoid");
        onbackk = extras.getString("onbackk");
        tv_vtitle.setText(extras.getString("aware_title"));
        tv_vdate.setText(extras.getString("aware_date"));
        tv_vdescription.setText(extras.getString("awre_description"));
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts as soon as the URI is set; the duration stays unknown until the player
        // is prepared.
        videoView.setVideoURI(Uri.parse(extras.getString("aware_vedio_url")));
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // The duration is known only once the video is prepared; before that nothing is reported.
        int totalDuration = videoView.getDuration();
        if (totalDuration > 0) {
            int currentPosition = videoView.getCurrentPosition();
            // Integer division truncates: 45000 ms watched of 180000 ms gives 4500000 / 180000 =
            // 25 percent.
            int currentPositionInPercentage = (currentPosition * 100) / totalDuration;
            int totalTime = totalDuration / 1000;
            int currentTime = currentPosition / 1000;//convert milisecond to second
            // "%02d" pads only below ten, so 5 becomes "05 seconds" and 180 becomes "180 seconds".
            String duration_seconds = String.format(Locale.getDefault(), "%02d seconds", totalTime);
            String watchedtime_second = String.format(Locale.getDefault(), "%02d seconds", currentTime);
            // Offline, only a toast is shown and the player stays open; the user must press Back
            // again.
            if (Constants.isNetworkConnected(Video_view.this))
                updatevideoviewstatus(watchedtime_second, duration_seconds, String.valueOf(currentPositionInPercentage));
            else
                Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        } else {
            // An unprepared video is left without any report.
            goBack();
        }
    }

    private void goBack() {
        Intent x;
        // Only "1" and "3" are matched; any other value, including "2", returns to HomeActivity.
        if (onbackk.equals("1")) {
            x = new Intent(Video_view.this, OnlineVideoPdfActivity.class);
            // The extra "str" = "v" is passed to OnlineVideoPdfActivity.
            x.putExtra("str", "v");
        } else if (onbackk.equals("3")) {
            x = new Intent(Video_view.this, LiveVideoActivity.class);
        } else {
            x = new Intent(Video_view.this, HomeActivity.class);
        }
        startActivity(x);
        finish();
    }

    /**
     * Sends watched time, duration and percentage for this user and video; the screen is left once
     * a response arrives. On a failure the player stays open.
     */
    private void updatevideoviewstatus(String watchedvedioTime, String Duration, String Totalpercentage) {
        setProgressDialog();
        String userid = new PreferenceHelper(this).getString("user_id");
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // Both calls take the duration before the watched time, the reverse of this method's
        // parameter order.
        Call<CommonResponseModel> call = onbackk.equals("3")
                ? apii.updatelivevideoviewstatus("YOUR_API_KEY", userid, videoid, Duration, watchedvedioTime, Totalpercentage)
                : apii.updatevideoviewstatus("YOUR_API_KEY", userid, videoid, Duration, watchedvedioTime, Totalpercentage);
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                CommonResponseModel commonResponseModel = response.body();
                progressDialog.dismiss();
                if (commonResponseModel == null) {
                    Toast.makeText(Video_view.this, "No response found. Please check network connection\nData not saved", Toast.LENGTH_SHORT).show();
                } else if (!commonResponseModel.status.equals("true")) {
                    Toast.makeText(Video_view.this, "" + commonResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The screen is left even for a null body or a refused status, so in those cases
                // the report is not kept.
                goBack();
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable th) {
                // After a failure the player stays open, and pressing Back again sends the report
                // again.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(Video_view.this, "" + th.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setProgressDialog() {
        // This message is shown only while the watch report is being sent.
        progressDialog.setMessage("please wait.. exiting screen");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
