/*
 * Shows a server-supplied popup image on launch and sends the user onward only after a tap on
 * getstart triggers a version check. The popup request runs from onCreate when the network check
 * passes, and its image appears in a title-less dialog the user closes. The version request
 * compares the server's latest version_name with the version_name string resource. A match opens
 * HomeActivity when the stored login_flag is "true" and MainActivity otherwise, then finishes the
 * splash; a mismatch shows a non-cancelable update prompt. Both requests share one ProgressDialog,
 * which is shown before each call and dismissed in each response and failure branch.
 */
package com.renvenia.universal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvenia.universal.Models.PopupModel;
import com.renvenia.universal.Models.VersionModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Root layout, used as the anchor view for every Snackbar this screen shows.
     */
    ConstraintLayout clSplash;
    Context context;
    /**
     * Tapping this is the only way forward from the splash, because navigation waits for the
     * version check it starts.
     */
    LinearLayout getstart;
    /**
     * A single spinner shared by both requests; it is assigned in onCreate before any request can
     * call setProgressDialog.
     */
    ProgressDialog progressDialog;
    Handler mDelayHandler=null;
    private static int SPLASH_SCREEN_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context=this;
        clSplash=findViewById(R.id.clSplash);
        getstart=findViewById(R.id.getstart);
        progressDialog=new ProgressDialog(this);
        // Only the popup request runs automatically here; the version check is left to the
        // getstart tap.
        if (Constants.isNetworkConnected(SplashActivity.this)) {
            checkImagePopup();
        } else {
            Snackbar.make(clSplash, "Please check your network connectivity", Snackbar.LENGTH_SHORT).show();
        }
        getstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isNetworkConnected(SplashActivity.this)) {
                    checkVersion();
                } else {
                    Snackbar.make(clSplash, "Please check your network connectivity", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Configures and shows the shared spinner as non-cancelable, so the user cannot close it and
     * every callback branch must dismiss it itself.
     */
    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    private void checkVersion() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        // The call is asynchronous, and every outcome, including the navigation decision, is
        // handled in the callback below.
        Call<VersionModel> getversion = apiInterface.getVersiondata("YOUR_API_KEY");
        getversion.enqueue(new Callback<VersionModel>() {
            @Override
            public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                Log.d("TAG", response.code() + "");
                // body() is null for a non-2xx response, and that case falls to the "No response"
                // branch.
                VersionModel list = response.body();
                if (list != null) {
                    List<VersionModel.Datum> versionModel = list.getData();
                    // status is a string flag compared against "true"; any other value shows
                    // "Failed" and stays on the splash.
                    if (list.status.equals("true")) {
                        progressDialog.dismiss();
                        // Only the first entry of data is read, so a "true" status must come with
                        // at least one entry.
                        String version_name = versionModel.get(0).getVersion_name();
                        String version_date = versionModel.get(0).getVersion_date();
                        String build_version_name = getResources().getString(R.string.version_name);
                        // Exact string equality decides the route: a server value "1.2" against a
                        // resource value "1.2.0" counts as different and leads to the update
                        // prompt.
                        if (version_name.equals(build_version_name)) {
                            // Only a stored login_flag of exactly "true" leads to HomeActivity.
                            // finish() in either branch removes the splash, so Back does not
                            // return to it.
                            if (new PreferenceHelper(SplashActivity.this).getString("login_flag").equals("true")) {
                                Intent intent=new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent=new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Installed version differs from the server's latest: ask the user to update
                            progressDialog.dismiss();
                            showDialog("ALERT", "Latest version contains new features and bug fixes. Available new update. Go to the google play store and get updated to continue");
                        }
                    } else {
                        progressDialog.dismiss();
                        Snackbar.make(clSplash, "Failed", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Snackbar.make(clSplash, "No response. Try Later", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VersionModel> call, Throwable t) {
                // Dismissing the spinner after a failure matters because it is non-cancelable and
                // would otherwise block the screen.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(SplashActivity.this, " Something went wrong. Try Later",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a non-cancelable two-button alert: Update opens this app's store listing, while ok
     * only closes the alert and leaves the user on the splash, where getstart can run the check
     * again.
     */
    private void showDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // The market: scheme needs an installed store app; when no activity
                            // handles it, ActivityNotFoundException falls back to the web listing.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fetches popup data and shows it only when status is "true"; a false status, a null body or a
     * failure just dismisses the spinner with no message.
     */
    private void checkImagePopup() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        Call<PopupModel> getpopup = apiInterface.getpopupimage("YOUR_API_KEY");
        getpopup.enqueue(new Callback<PopupModel>() {
            @Override
            public void onResponse(Call<PopupModel> call, Response<PopupModel> response) {
                Log.d("TAG", response.code() + "");
                PopupModel list = response.body();
                if (list != null) {
                    PopupModel.Datum popupmodel = list.getData();
                    if (list.status.equals("true")) {
                        progressDialog.dismiss();
                        String popimage=popupmodel.getPop_image();
                        // No separator is inserted, so video_path must end with one: a path of
                        // "img/" and an image of "a.png" give "img/a.png".
                        String image_url = list.video_path + popimage;
                        final Dialog settingsDialog = new Dialog(SplashActivity.this);
                        // Android requires requestFeature to run before setContentView, so this
                        // order must stay.
                        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.splashdialog, null));
                        ImageView img=settingsDialog.findViewById(R.id.your_image);
                        // Picasso loads the image asynchronously, so the dialog can appear before
                        // the image fills in.
                        Picasso.get().load(image_url).into(img);
                        settingsDialog.show();
                        // txtclose is looked up in the dialog's own inflated layout, not in the
                        // activity's.
                        TextView txtclose=settingsDialog.findViewById(R.id.txtclose);
                        txtclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                settingsDialog.cancel();
                            }
                        });
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PopupModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }
}
