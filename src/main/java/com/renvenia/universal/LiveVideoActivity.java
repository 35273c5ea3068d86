/*
 * Fetches the recorded live classes for the class code stored under "user_class" and lists them
 * with LiveVideoAdapter. The adapter builds each row's full video address from the server's
 * video_path. Tapping a row copies its id, date, title, description and address into extras, opens
 * Video_view and finishes this screen. Either callback closes the spinner shown by
 * setProgressDialog. An empty or false answer ends in a dialog whose ok, like back and the arrow,
 * goes to HomeActivity.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Adapters.LiveVideoAdapter;
import com.renvenia.universal.Models.LiveVideoModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;
import com.renvenia.universal.Utils.RecyclerItemClickListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the recorded live classes of the stored class; a row plays its video in Video_view.
 */
public class LiveVideoActivity extends AppCompatActivity {
    LinearLayout iv_back;
    TextView tv_title;
    RecyclerView rv_livevideo;
    /**
     * Shared by the single request and its two callbacks.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        setupUI();
    }

    private void setupUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rv_livevideo = findViewById(R.id.rv_livevideo);
        tv_title.setText("Recorded Live Classes");
        rv_livevideo.setHasFixedSize(true);
        rv_livevideo.setLayoutManager(new LinearLayoutManager(LiveVideoActivity.this));
        rv_livevideo.setItemAnimator(new DefaultItemAnimator());
        progressDialog = new ProgressDialog(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each tap hands over the tapped row's view, and every value below is read from the shown
        // and hidden text views the adapter filled.
        rv_livevideo.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_livevideo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // "onbackk" "3" marks a recorded live class: Video_view reports it through the
                // live video call and returns here.
                Bundle extras = new Bundle();
                extras.putString("videoid", ((TextView) view.findViewById(R.id.tv_awre_id)).getText().toString());
                extras.putString("onbackk", "3");
                extras.putString("aware_date", ((TextView) view.findViewById(R.id.tv_awre_date)).getText().toString());
                extras.putString("aware_title", ((TextView) view.findViewById(R.id.tv_aware_tilte)).getText().toString());
                extras.putString("awre_description", ((TextView) view.findViewById(R.id.tv_awre_description)).getText().toString());
                // aware_vedio_url is already the full address, joined in the adapter from
                // video_path and the file name.
                extras.putString("aware_vedio_url", ((TextView) view.findViewById(R.id.tv_awre_url)).getText().toString());
                Intent intent = new Intent(LiveVideoActivity.this, Video_view.class);
                intent.putExtras(extras);
                startActivity(intent);
                // Finishing here drops this screen from the stack, so leaving Video_view cannot
                // fall back to it unless Video_view starts it again.
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // With no connection only a toast is shown, and the list stays empty until the screen is
        // reopened.
        if (Constants.isNetworkConnected(LiveVideoActivity.this)) {
            getLiveVideos();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLiveVideos() {
        String user_class = new PreferenceHelper(LiveVideoActivity.this).getString("user_class");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        // Callbacks arrive on the main thread, so they update the dialog and list directly.
        apiInterface.livealreadydone("YOUR_API_KEY", user_class).enqueue(new Callback<LiveVideoModel>() {
            @Override
            public void onResponse(Call<LiveVideoModel> call, Response<LiveVideoModel> response) {
                Log.d("TAG", response.code() + "");
                LiveVideoModel model = response.body();
                // Closing the spinner first means every response ends it. A null body, which
                // Retrofit returns for a non-2xx code, leaves an empty list and no message.
                progressDialog.dismiss();
                if (model != null) {
                    List<LiveVideoModel.Datum> videos = model.getData();
                    // Only status "true" with at least one record builds the adapter, so its item
                    // count is never zero. getVideo_path supplies the prefix for every row's
                    // address.
                    if (model.getStatus().equals("true") && videos != null && videos.size() > 0) {
                        rv_livevideo.setAdapter(new LiveVideoAdapter(LiveVideoActivity.this, videos, model.getVideo_path()));
                    } else {
                        showDialog("No data were found");
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveVideoModel> call, Throwable t) {
                // A failed call only closes the spinner; no message is shown.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        // Not cancelable, so only the callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    private void showDialog(String message) {
        // Not cancelable either, so ok is the only way out of the dialog, and it leads home.
        new AlertDialog.Builder(this)
                .setTitle("Message")
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
