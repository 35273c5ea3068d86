/*
 * Shows the live classes for the class code kept in preferences under "user_class", fetched once
 * from the server when the screen opens with a network connection. setupUI wires the views, the
 * back arrow and the row tap, then starts getLiveClasses. getLiveClasses shows a blocking spinner
 * that only its two callbacks close. A status of "true" with at least one record fills the list
 * through LiveClassAdapter. Otherwise a dialog appears whose ok, like back and the arrow, goes to
 * HomeActivity through onBackPressed.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.renvenia.universal.Adapters.LiveClassAdapter;
import com.renvenia.universal.Models.LiveClassModel;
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
 * Lists the live classes of the stored class; a row opens its link (ACTION_VIEW).
 */
public class LiveClassActivity extends AppCompatActivity {
    LinearLayout iv_back;
    TextView tv_title;
    RecyclerView rv_liveclass;
    /**
     * One dialog reused for the single request; it is created in setupUI before any call can show
     * it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class);
        setupUI();
    }

    private void setupUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rv_liveclass = findViewById(R.id.rv_liveclass);
        tv_title.setText("Live Classes");
        rv_liveclass.setHasFixedSize(true);
        rv_liveclass.setLayoutManager(new LinearLayoutManager(LiveClassActivity.this));
        rv_liveclass.setItemAnimator(new DefaultItemAnimator());
        progressDialog = new ProgressDialog(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The tap is read from the row's views, not from the adapter's list, so the row layout
        // must carry tv_awre_url.
        rv_liveclass.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_liveclass, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row keeps the class's link in its hidden url view.
                String link = ((TextView) view.findViewById(R.id.tv_awre_url)).getText().toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // Without a connection only a toast appears. The list stays empty and no retry is made
        // until the screen is reopened.
        if (Constants.isNetworkConnected(LiveClassActivity.this)) {
            getLiveClasses();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLiveClasses() {
        String user_class = new PreferenceHelper(LiveClassActivity.this).getString("user_class");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        // The request runs off the main thread and Retrofit delivers its callbacks back on the
        // main thread, which is why they can touch the dialog and list directly.
        apiInterface.getliveList("YOUR_API_KEY", user_class).enqueue(new Callback<LiveClassModel>() {
            @Override
            public void onResponse(Call<LiveClassModel> call, Response<LiveClassModel> response) {
                Log.d("TAG", response.code() + "");
                LiveClassModel model = response.body();
                // Dismissed before any branch, so every response closes the spinner. A null body,
                // as Retrofit gives for a non-2xx code, ends here with no message and an empty
                // list.
                progressDialog.dismiss();
                if (model != null) {
                    List<LiveClassModel.Datum> classes = model.getData();
                    // A false status and an empty list both show the same message.
                    if (model.getStatus().equals("true") && classes != null && classes.size() > 0) {
                        rv_liveclass.setAdapter(new LiveClassAdapter(LiveClassActivity.this, classes));
                    } else {
                        showDialog("No data were found");
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveClassModel> call, Throwable t) {
                // A failed call closes the spinner but shows nothing, leaving an empty list.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        // Not cancelable, so back cannot close it while the request is open; only the callbacks
        // do.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * "ok" leaves for the home screen, as the other list screens do.
     */
    private void showDialog(String message) {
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
