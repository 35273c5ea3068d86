/*
 * Checks the typed mobile and password locally, then makes two server calls in a fixed order.
 * checkLoggedStatus asks whether the account is already signed in elsewhere, and only when it is
 * not does loginToServer log in. The spinner is shown once in checkLoggedStatus and stays up
 * across both calls. Every exit closes it: a refusal, null answer or failure in the first call, or
 * any answer in the second. A successful log-in writes the student's details to PreferenceHelper
 * and replaces this screen with HomeActivity; the sign-up link replaces it with MainActivity.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Models.LoginResponse_Model;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in screen: mobile and password. An account signed in on another device is refused first;
 * a successful log-in stores the student's keys and opens HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText et_mobile, et_password;
    Button btn_login;
    TextView tv_signup;
    /**
     * One dialog spans both chained calls; loginToServer relies on it still showing.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tv_signup = findViewById(R.id.tv_signup);
        progressDialog = new ProgressDialog(this);
        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to sign-up and finishes, so the log-in and sign-up screens replace each
                // other rather than stacking.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a password of only spaces counts as empty, and
                // surrounding spaces are dropped from what is sent and stored.
                String mobile = et_mobile.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // Checks run in field order and stop at the first problem, which gets the error
                // and focus. The network test comes last, so invalid input is reported even
                // offline.
                if (!Constants.isValidMobile(mobile)) {
                    et_mobile.setError("Enter a valid mobile number");
                    et_mobile.requestFocus();
                } else if (password.equals("")) {
                    et_password.setError("Enter your password");
                    et_password.requestFocus();
                } else if (Constants.isNetworkConnected(LoginActivity.this)) {
                    checkLoggedStatus(mobile, password);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An account already signed in on another device is refused with the server's message.
     */
    private void checkLoggedStatus(final String mobile, final String password) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.loggedstatus("YOUR_API_KEY", mobile, password).enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                CommonResponseModel model = response.body();
                // Retrofit gives a null body for a non-2xx code, which is treated as no answer.
                if (model == null) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "No response. Try Later", Toast.LENGTH_SHORT).show();
                } else if (model.status.equals("true")) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The spinner stays open here; loginToServer's callbacks close it.
                    loginToServer(mobile, password);
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, " Something went wrong. Try Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loginToServer(final String mobile, final String password) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        apii.login("YOUR_API_KEY", mobile, password).enqueue(new Callback<LoginResponse_Model>() {
            @Override
            public void onResponse(Call<LoginResponse_Model> call, Response<LoginResponse_Model> response) {
                Log.d("TAG", "" + response.code());
                // Dismissed first, so every answer of the second call ends the spinner started in
                // checkLoggedStatus.
                progressDialog.dismiss();
                LoginResponse_Model model = response.body();
                if (model == null) {
                    Toast.makeText(LoginActivity.this, "No response. Try Later", Toast.LENGTH_SHORT).show();
                } else if (model.getStatus().equals("true") && model.getData() != null && model.getData().size() > 0) {
                    LoginResponse_Model.Datum student = model.getData().get(0);
                    PreferenceHelper prefs = new PreferenceHelper(LoginActivity.this);
                    // LOGIN_FLAG marks the device as logged in. The other keys hold the first
                    // record's fields, plus the mobile and trimmed password as typed here.
                    prefs.putString(Constants.LOGIN_FLAG, "true");
                    prefs.putString(Constants.PREF_USER_ID, student.getSt_pk_id());
                    prefs.putString(Constants.PREF_USER, student.getSt_name());
                    prefs.putString(Constants.PREF_CLASS, student.getSt_class());
                    prefs.putString(Constants.PREF_CLASSNAME, student.getCn_name());
                    prefs.putString(Constants.PREF_PASSWORD, password);
                    prefs.putString(Constants.PREF_EMAIL, student.getSt_email());
                    prefs.putString(Constants.PREF_MOBILE, mobile);
                    prefs.putString(Constants.PREF_Group, student.getGroup_id());
                    // finish keeps back from returning to the log-in form.
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse_Model> call, Throwable t) {
                // A network or parsing failure closes the spinner and shows a generic message.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, " Something went wrong. Try Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setProgressDialog() {
        // Not cancelable, so the user waits until a callback closes it.
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
