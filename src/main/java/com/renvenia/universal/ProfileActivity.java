/*
 * Fills the profile form from PreferenceHelper, then loads every class with getAllClasses to fill
 * the spinner, keeping class names and class ids in two parallel lists. Saving checks the mobile
 * number and the network, takes the class id and name from the spinner position, and sends
 * update_profile. Only a "true" status copies the edited values into the preferences. Both
 * requests share one ProgressDialog, which setProgressDialog shows and each callback dismisses.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvenia.universal.Models.ClazzModel;
import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile screen: shows the stored name, mobile, email and class, and saves changes through
 * User/update_profile; on success the stored values follow.
 */
public class ProfileActivity extends AppCompatActivity {

    LinearLayout iv_back;
    TextView tv_title;
    EditText et_name, et_mobile, et_email;
    Spinner sp_class;
    Button btn_save;
    ProgressDialog progressDialog;
    /**
     * classlist and class_idslist are filled in the same loop, so index i of each describes the
     * same class, and the spinner position indexes both.
     */
    List<String> classlist;
    List<String> class_idslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        sp_class = findViewById(R.id.sp_class);
        btn_save = findViewById(R.id.btn_save);
        progressDialog = new ProgressDialog(this);
        tv_title.setText("Profile");
        PreferenceHelper prefs = new PreferenceHelper(this);
        et_name.setText(prefs.getString(Constants.PREF_USER));
        et_mobile.setText(prefs.getString(Constants.PREF_MOBILE));
        et_email.setText(prefs.getString(Constants.PREF_EMAIL));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile check runs before the network check, so an invalid number only marks
                // the field and no request is made.
                if (!Constants.isValidMobile(et_mobile.getText().toString().trim())) {
                    et_mobile.setError("Enter a valid mobile number");
                    et_mobile.requestFocus();
                } else if (Constants.isNetworkConnected(ProfileActivity.this)) {
                    updateProfile();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Classes load only when online at start; otherwise the spinner stays empty and a save
        // falls back to the stored class.
        if (Constants.isNetworkConnected(this)) {
            getClasses();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    private void getClasses() {
        // Both lists are recreated on each call, so a repeated load does not append duplicates.
        classlist = new ArrayList<>();
        class_idslist = new ArrayList<>();
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.getAllClasses("YOUR_API_KEY").enqueue(new Callback<ClazzModel>() {
            @Override
            public void onResponse(Call<ClazzModel> call, Response<ClazzModel> response) {
                Log.d("TAG", "" + response.code());
                progressDialog.dismiss();
                ClazzModel model = response.body();
                // The spinner is filled only for a body with status "true" and a non-null class
                // list; any other reply leaves it empty without a message.
                if (model != null && model.status.equals("true") && model.getClasses() != null) {
                    for (ClazzModel.Datum clazz : model.getClasses()) {
                        classlist.add(clazz.getCn_name());
                        class_idslist.add(clazz.getCn_id());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileActivity.this, R.layout.spinner_item, classlist);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    sp_class.setAdapter(adapter);
                    // The student's own class is shown selected.
                    int position = class_idslist.indexOf(new PreferenceHelper(ProfileActivity.this).getString(Constants.PREF_CLASS));
                    // indexOf returns -1 when the stored class id is not in the list, and the
                    // spinner then keeps its first entry selected.
                    if (position >= 0) {
                        sp_class.setSelection(position);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClazzModel> call, Throwable t) {
                // On a failed call the spinner stays empty, so a save uses the stored class
                // through the fallback in updateProfile.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    private void updateProfile() {
        final PreferenceHelper prefs = new PreferenceHelper(this);
        final String name = et_name.getText().toString().trim();
        final String mobile = et_mobile.getText().toString().trim();
        final String email = et_email.getText().toString().trim();
        // Until the class list arrives the stored class is kept.
        int position = sp_class.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 while the spinner has no items. With three classes
        // and the second selected, position 1 picks class_idslist.get(1) and classlist.get(1).
        final String classid = position >= 0 ? class_idslist.get(position) : prefs.getString(Constants.PREF_CLASS);
        final String classname = position >= 0 ? classlist.get(position) : prefs.getString(Constants.PREF_CLASSNAME);
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        // The user id comes from preferences, not from the form; the other four values are the
        // trimmed field texts and the chosen class id.
        apii.update_profile("YOUR_API_KEY", prefs.getString(Constants.PREF_USER_ID), name, mobile, email, classid).enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", "" + response.code());
                progressDialog.dismiss();
                CommonResponseModel model = response.body();
                // Retrofit gives a null body for a non-2xx status or an empty reply, so nothing is
                // stored in that case.
                if (model == null) {
                    Toast.makeText(ProfileActivity.this, "No response. Try Later", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Preferences change only on "true", so a refused update leaves the stored profile
                // as it was while the form still shows the edits.
                if (model.status.equals("true")) {
                    prefs.putString(Constants.PREF_USER, name);
                    prefs.putString(Constants.PREF_MOBILE, mobile);
                    prefs.putString(Constants.PREF_EMAIL, email);
                    prefs.putString(Constants.PREF_CLASS, classid);
                    prefs.putString(Constants.PREF_CLASSNAME, classname);
                }
                // The server's message is shown for both outcomes.
                Toast.makeText(ProfileActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(ProfileActivity.this, " Something went wrong. Try Later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and finishes this screen, instead of returning to
        // whatever screen opened it.
        startActivity(new Intent(ProfileActivity.this, HomeActivity.class));
        finish();
    }

    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        // Not cancelable, so the user cannot dismiss it while a request runs; each callback must
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
