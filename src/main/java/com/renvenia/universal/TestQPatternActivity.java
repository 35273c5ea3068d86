/*
 * Lists the question papers for the user's stored class. setupUI wires the back control and the
 * vertical RecyclerView. When the network check passes, it calls getExamPatterns, which requests
 * papers for the "user_class" preference and hands a non-empty result to TestPatternAdapter. A
 * "false" status or an empty list shows a message whose ok button leads back. Back from this
 * screen opens HomeActivity and finishes this activity, and one ProgressDialog is shown before the
 * request and dismissed in each callback branch.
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

public class TestQPatternActivity extends AppCompatActivity {
    /**
     * Tapping it runs the overridden onBackPressed, so it leads to HomeActivity as well.
     */
    LinearLayout iv_back;
    TextView tv_title,tv_head;
    RecyclerView rv_testpattern;
    /**
     * Created in setupUI before getExamPatterns runs, since setProgressDialog uses it right away.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_q_pattern);
        setupUI();
    }
    private void setupUI() {
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_head=findViewById(R.id.tv_head);
        rv_testpattern=findViewById(R.id.rv_testpattern);
        tv_head.setText(getResources().getString(R.string.qp));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the list container.
        rv_testpattern.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TestQPatternActivity.this);
        rv_testpattern.setLayoutManager(layoutManager);
        rv_testpattern.setItemAnimator(new DefaultItemAnimator());
        progressDialog=new ProgressDialog(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (Constants.isNetworkConnected(TestQPatternActivity.this)){
            getExamPatterns();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity",
                    Toast.LENGTH_SHORT).show();
        }
    }
    private void getExamPatterns() {
        // The stored class value is passed to the request as the filter without any checks.
        String user_class=new PreferenceHelper(TestQPatternActivity.this).getString("user_class");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        Call<TestQuestionpaperModel> gettestpaper = apiInterface.getQuestionpapers("YOUR_API_KEY",user_class);
        gettestpaper.enqueue(new Callback<TestQuestionpaperModel>() {
            @Override
            public void onResponse(Call<TestQuestionpaperModel> call, Response<TestQuestionpaperModel> response) {
                Log.d("TAG", response.code() + "");
                TestQuestionpaperModel list = response.body();
                if (list != null) {
                    if(list.status.equals("true")){
                        // Reads the same body already held in list, so this list comes from the
                        // response checked above.
                        List<TestQuestionpaperModel.Datum> testQuestionpaperModel = response.body().getQpapers();
                        // An empty list is handled like a "false" status: both show the same
                        // message, and its ok button leads back.
                        if (testQuestionpaperModel.size() > 0) {
                            // The adapter is attached only when at least one paper exists, and the
                            // spinner is dismissed after it is set.
                            rv_testpattern.setAdapter(new TestPatternAdapter(testQuestionpaperModel, TestQPatternActivity.this,"0"));
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            showDialog("No data were found");
                        }
                    } else {
                        progressDialog.dismiss();
                        showDialog("No data were found");
                    }
                } else {
                    // A null body, as on a non-2xx response, only dismisses the spinner, which
                    // leaves an empty list with no message.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TestQuestionpaperModel> call, Throwable t) {
                // A failure shows a toast but stays on this screen, and no retry is attempted.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(TestQPatternActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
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
     * The alert is non-cancelable, so ok is its only exit; ok dismisses it and then calls
     * onBackPressed, which lands on HomeActivity.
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
    // Back always returns to the home screen
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so navigation is only this explicit start of
        // HomeActivity followed by finish.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
