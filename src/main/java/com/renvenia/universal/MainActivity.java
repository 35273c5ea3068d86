/*
 * Collects a new student's details and a class picked from a spinner, which is filled from the
 * server when the screen opens. getClasses builds two parallel lists, names for the spinner and
 * ids for the request, both starting with a placeholder at index 0. On the sign-up button, signUp
 * validates the fields in order. checkMobile then asks whether the mobile is taken, and only if it
 * is free does signupToServer send the details, under the spinner checkMobile opened. A successful
 * sign-up, or the log-in link, replaces this screen with LoginActivity.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvenia.universal.Models.ClazzModel;
import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up screen: a new student gives name, mobile, address, password and class. A mobile that is
 * already registered is refused by the server; a successful sign-up leads to LoginActivity.
 */
public class MainActivity extends AppCompatActivity {

    EditText et_name, et_mobile, et_address, et_password;
    Spinner sp_class;
    Button btn_signup;
    TextView tv_login;
    /**
     * Shown by getClasses and by checkMobile. In the sign-up path it stays up until
     * signupToServer's callbacks close it.
     */
    ProgressDialog progressDialog;
    /**
     * Spinner labels, index-aligned with class_idslist: the name at index i belongs to the id at
     * index i.
     */
    List<String> classlist;
    /**
     * Class ids sent with the sign-up. Index 0 holds "0" for the placeholder, so a real class
     * always starts at index 1.
     */
    List<String> class_idslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupUI();
    }

    private void setupUI() {
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_address = findViewById(R.id.et_address);
        et_password = findViewById(R.id.et_password);
        sp_class = findViewById(R.id.sp_class);
        btn_signup = findViewById(R.id.btn_signup);
        tv_login = findViewById(R.id.tv_login);
        progressDialog = new ProgressDialog(this);
        classlist = new ArrayList<>();
        class_idslist = new ArrayList<>();
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                // finish makes the two screens replace each other instead of stacking.
                finish();
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        // Without a connection the spinner is never filled, so signUp stops at the class check
        // until the screen is reopened.
        if (Constants.isNetworkConnected(MainActivity.this)) {
            getClasses();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    private void signUp() {
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // The trimmed values are both checked and sent, so input of only spaces counts as empty.
        String password = et_password.getText().toString().trim();
        // Position 0 is the "Select Class" placeholder.
        int position = sp_class.getSelectedItemPosition();
        if (name.equals("")) {
            et_name.setError("Enter your name");
            et_name.requestFocus();
        } else if (!Constants.isValidMobile(mobile)) {
            et_mobile.setError("Enter a valid mobile number");
            et_mobile.requestFocus();
        } else if (address.equals("")) {
            et_address.setError("Enter your address");
            et_address.requestFocus();
        } else if (password.equals("")) {
            et_password.setError("Enter a password");
            et_password.requestFocus();
        } else if (position < 1) {
            Toast.makeText(MainActivity.this, "Select Class", Toast.LENGTH_SHORT).show();
        } else if (Constants.isNetworkConnected(MainActivity.this)) {
            // The selected position indexes class_idslist directly. With classes A (id "7") and B
            // (id "9"), the lists are ["Select Class","A","B"] and ["0","7","9"], so picking B at
            // position 2 sends "9".
            checkMobile(name, mobile, address, password, class_idslist.get(position));
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    private void getClasses() {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.getAllClasses("YOUR_API_KEY").enqueue(new Callback<ClazzModel>() {
            @Override
            public void onResponse(Call<ClazzModel> call, Response<ClazzModel> response) {
                Log.d("TAG", "" + response.code());
                // Dismissed before the body is read, so any answer ends the spinner.
                progressDialog.dismiss();
                ClazzModel model = response.body();
                // The placeholder is added on every response, even a null body or a status other
                // than "true", so after a response the spinner always has at least that entry.
                classlist.add("Select Class");
                class_idslist.add("0");
                // Classes are appended in server order after the placeholder; a missing list
                // leaves only the placeholder.
                if (model != null && model.status.equals("true") && model.getClasses() != null) {
                    for (ClazzModel.Datum clazz : model.getClasses()) {
                        classlist.add(clazz.getCn_name());
                        class_idslist.add(clazz.getCn_id());
                    }
                }
                // spinner_item styles the closed spinner and spinner_dropdown_item the open list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.spinner_item, classlist);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                sp_class.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ClazzModel> call, Throwable t) {
                // On failure no adapter is set and nothing is shown, leaving an empty spinner.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether the mobile is taken; only a free mobile goes on to the sign-up.
     */
    private void checkMobile(final String name, final String mobile, final String address, final String password, final String stclass) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.checkMobileExists("YOUR_API_KEY", mobile).enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                CommonResponseModel model = response.body();
                // Retrofit returns a null body for a non-2xx code, which is reported as no answer.
                if (model == null) {
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, "No response. Try Later", Toast.LENGTH_SHORT).show();
                } else if (model.status.equals("true")) {
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The spinner stays open here; signupToServer's callbacks close it.
                    signupToServer(name, mobile, address, password, stclass);
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, " Something went wrong. Try Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void signupToServer(String name, String mobile, String address, String password, String stclass) {
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        apii.signup("YOUR_API_KEY", name, mobile, address, password, stclass).enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                // Dismissed first, so each answer ends the spinner that checkMobile opened.
                progressDialog.dismiss();
                CommonResponseModel model = response.body();
                if (model == null) {
                    Toast.makeText(MainActivity.this, "No response. Try Later", Toast.LENGTH_SHORT).show();
                } else if (model.status.equals("true")) {
                    Toast.makeText(MainActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                // A network or parsing failure closes the spinner with a generic message, and the
                // form keeps its input.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, " Something went wrong. Try Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setProgressDialog() {
        // Not cancelable, so the user waits for a callback to close it.
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
