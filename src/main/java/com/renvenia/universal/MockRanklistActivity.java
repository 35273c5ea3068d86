/*
 * Shows the test patterns available for the user's stored class. On creation it wires up the back
 * button and the list, then requests question papers through Retrofit, but only if the network
 * check passes. A modal spinner is shown before the request and dismissed in every callback
 * branch. A usable result fills the list with a TestPatternAdapter, while an empty or non-"true"
 * result shows a "No data were found" dialog. Back navigation replaces this screen with
 * HomeActivity.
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

import com.renvenia.universal.Adapters.TestPatternAdapter;
import com.renvenia.universal.Models.TestQuestionpaperModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockRanklistActivity extends AppCompatActivity {
    LinearLayout iv_back;
    TextView tv_title;
    RecyclerView rv_mockranklist;
    /**
     * Created once in setUpUI and reused for every request; setProgressDialog shows it and each
     * callback branch dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_ranklist);
        setUpUI();
    }

    private void setUpUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        // The list is looked up under the id rv_questionlist in this layout.
        rv_mockranklist = findViewById(R.id.rv_questionlist);
        rv_mockranklist.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MockRanklistActivity.this);
        rv_mockranklist.setLayoutManager(layoutManager);
        rv_mockranklist.setItemAnimator(new DefaultItemAnimator());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The dialog must exist before getExamPatterns runs, because that call shows it and its
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(MockRanklistActivity.this);
        // When offline, no request is made: the list stays empty and only a toast explains why.
        if (Constants.isNetworkConnected(this)) {
            getExamPatterns();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    private void getExamPatterns() {
        // The class saved in preferences under "user_class" is sent as the filter, so it decides
        // which papers come back.
        final String user_class = new PreferenceHelper(this).getString("user_class");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        Call<TestQuestionpaperModel> call = apiInterface.getQuestionpapers("API_KEY_PLACEHOLDER", user_class);
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views directly.
        call.enqueue(new Callback<TestQuestionpaperModel>() {
            @Override
            public void onResponse(Call<TestQuestionpaperModel> call, Response<TestQuestionpaperModel> response) {
                Log.d("TAG", response.code() + "");
                TestQuestionpaperModel testQuestionpaperModel = response.body();
                if (testQuestionpaperModel != null) {
                    // Success is signalled by the status string "true"; any other value is treated
                    // as no data.
                    if (testQuestionpaperModel.status.equals("true")) {
                        List<TestQuestionpaperModel.Datum> testQuestionpaperModelList = response.body().getQpapers();
                        if (testQuestionpaperModelList.size() > 0) {
                            rv_mockranklist.setAdapter(new TestPatternAdapter(testQuestionpaperModelList, MockRanklistActivity.this, "1"));
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            showDialog("Message", "No data were found");
                        }
                    } else {
                        // Clearing the adapter removes rows left from an earlier load before the
                        // message is shown.
                        rv_mockranklist.setAdapter(null);
                        progressDialog.dismiss();
                        showDialog("Message", "No data were found");
                    }
                } else {
                    // A null body, as with a non-2xx response, only hides the spinner and shows no
                    // message.
                    progressDialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<TestQuestionpaperModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(MockRanklistActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Not cancelable, so the user has to tap "ok" to dismiss it.
     */
    private void showDialog(String header, String body) {
        new AlertDialog.Builder(this)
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

    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Starts a new HomeActivity and finishes this one, so back always lands on the home screen
     * rather than on whatever was below in the stack.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(MockRanklistActivity.this, HomeActivity.class);
        startActivity(in);
        finish();
    }
}
