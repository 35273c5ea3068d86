/*
 * Shows the rank list for one test pattern. It reads the user's class and the "PatternID" saved in
 * preferences, requests the mock-test rank list through Retrofit, and fills the list with a
 * TestRankAdapter. A modal spinner is shown before the request and dismissed in every callback
 * branch. An empty list or a present status shows a "No data were found" dialog. Back navigation
 * reopens the pattern list, MockRanklistActivity, and finishes this screen.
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

import com.renvenia.universal.Adapters.TestRankAdapter;
import com.renvenia.universal.Models.TestRanklistModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockRanklistViewActivity extends AppCompatActivity {
    LinearLayout iv_back;
    TextView tv_title;
    RecyclerView rvlist;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_ranklist_view);
        setUpUI();

    }

    private void setUpUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        // The title is set in code here, unlike the pattern list, which leaves it as the layout
        // sets it.
        tv_title.setText("Rank list");
        rvlist = findViewById(R.id.rv_list);
        rvlist.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MockRanklistViewActivity.this);
        rvlist.setLayoutManager(layoutManager);
        rvlist.setItemAnimator(new DefaultItemAnimator());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The dialog must be created before getRankList, which shows it, and before its callbacks,
        // which dismiss it.
        progressDialog = new ProgressDialog(MockRanklistViewActivity.this);
        // When offline, no request is made; only a toast appears and the list stays empty.
        if (Constants.isNetworkConnected(this)) {
            getRankList();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }

    }
    private void getRankList() {
        //API call for list topper
        final String user_class = new PreferenceHelper(this).getString("user_class");
        // Whatever value was last stored under "PatternID" decides whose ranks are fetched, and it
        // is sent together with the class.
        String pattern_id = new PreferenceHelper(this).getString("PatternID");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        Call<TestRanklistModel> call = apiInterface.mock_test_rank_list("API_KEY_PLACEHOLDER", user_class,pattern_id);
        // The callbacks arrive asynchronously on the main thread, after setProgressDialog has
        // already shown the spinner.
        call.enqueue(new Callback<TestRanklistModel>() {
            @Override
            public void onResponse(Call<TestRanklistModel> call, Response<TestRanklistModel> response) {
                Log.d("TAG", response.code() + "");
                TestRanklistModel result = response.body();
                if (result != null) {
                    // Success here means the status field is absent (null), the reverse of the
                    // pattern list's "true" check; any non-null status is treated as no data.
                    if (result.status ==null) {
                        List<TestRanklistModel.Datum> testRanklistModels = response.body().getData();
                        if (testRanklistModels.size() > 0) {
                            // The adapter receives the full list in the order the server returned
                            // it; no sorting or ranking is done here.
                            rvlist.setAdapter(new TestRankAdapter(testRanklistModels, MockRanklistViewActivity.this));
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            showDialog("Message", "No data were found");
                        }

                    } else {
                        // Clearing the adapter drops rows from any earlier load before the dialog
                        // appears.
                        rvlist.setAdapter(null);
                        progressDialog.dismiss();
                        showDialog("Message", "No data were found");

                    }
                } else {
                    // A null body, as with a non-2xx response, only hides the spinner, with no
                    // message to the user.
                    progressDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<TestRanklistModel> call, Throwable t) {
                // On failure the spinner is hidden and nothing else is shown, so the screen stays
                // blank.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
    /**
     * Not cancelable, so only the "ok" button closes it.
     */
    private void showDialog(String header, String body) {
        new AlertDialog.Builder(MockRanklistViewActivity.this)
                .setTitle(header)
                .setCancelable(false)
                .setMessage(body)
                .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Goes back by starting a fresh pattern list, which loads its data again, rather than
        // returning to an existing one in the stack.
        Intent in = new Intent(MockRanklistViewActivity.this, MockRanklistActivity.class);
        startActivity(in);
        finish();
    }
}
