/*
 * Lists a subject's videos or study PDFs for the user's class and opens the one tapped. The intent
 * extra "str" sets the mode: "v" for videos, "p" for PDFs. Creation wires the views and, when
 * online, loads the subjects into the spinner. Picking a subject fetches that subject's items into
 * the RecyclerView. A tap reads the row's own text views and opens the YouTube screen, the video
 * screen or the PDF viewer. The last list response's base path (burl) and the last tapped URL
 * (aware_vedio_url) are shared between the fetches, the click handler and the permission callback.
 */
package com.renvenia.universal;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Adapters.PdfAdapter;
import com.renvenia.universal.Adapters.VideoLIst_Adapter;
import com.renvenia.universal.Models.PdfModel;
import com.renvenia.universal.Models.SubjectzModel;
import com.renvenia.universal.Models.VideoListModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;
import com.renvenia.universal.Utils.RecyclerItemClickListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineVideoPdfActivity extends AppCompatActivity {
    LinearLayout iv_back;
    Context context;
    TextView tv_title;
    TextView txtheadonline;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Kept parallel to subject_idslist: index 0 is always the "Select Subject" placeholder with id
     * "0", and each later index is the subject at the same spinner position.
     */
    List<String> subjectlist;
    List<String> subject_idslist;
    /**
     * These lists are replaced with new ones on every fetch, so items from an earlier subject are
     * never merged into the next list.
     */
    List<VideoListModel.Datum> json_data;
    ArrayList<VideoListModel.Datum> coachingvideo_list;
    List<PdfModel.Datum> json_pdfdata;
    ArrayList<PdfModel.Datum> pdf_list;
    Spinner sp_subjects;
    ProgressDialog progressDialog;
    /**
     * Base path from the most recent video or PDF list response. The click handler strips it from
     * a tapped URL to see whether anything follows it.
     */
    String burl;
    String subject_id;
    RecyclerView recy_videolist;
    /**
     * Written on every row tap and read again in onRequestPermissionsResult. This lets a PDF open
     * after the permission prompt closes.
     */
    String aware_vedio_url;
    /**
     * Ties the storage permission request in checkAndRequestPermissions to its result in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1112;
    String[] appPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    CoordinatorLayout coordinatorLayout;
    /**
     * "v" selects videos. Any other value shows the study material heading, but only "p" triggers
     * a PDF fetch.
     */
    String contentType;

    TextView tv_no_item1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video_pdf);
        context=OnlineVideoPdfActivity.this;
        // Must run after setContentView, because every findViewById below depends on the inflated
        // layout.
        setUielements();
    }

    void setUielements(){
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        txtheadonline=findViewById(R.id.txtheadonline);
        sp_subjects=findViewById(R.id.sp_subject);
        recy_videolist=findViewById(R.id.recy_awareness);
        coordinatorLayout=findViewById(R.id.coordinatorLayout);
        recy_videolist.setItemAnimator(new DefaultItemAnimator());
        recy_videolist.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(context);
        recy_videolist.setLayoutManager(layoutManager);
        progressDialog = new ProgressDialog(this);
        tv_no_item1=findViewById(R.id.tv_no_item1);

        // The heading is chosen once here. The same value is checked again on each spinner pick
        // and each row tap.
        contentType=getIntent().getStringExtra("str");
        if(contentType.equals("v")) {
            txtheadonline.setText(getResources().getString(R.string.onlinevideos));
        }else {
            txtheadonline.setText(getResources().getString(R.string.studymaterial));
        }


        // Subjects are requested only at creation. If the device is offline, the toast shows and
        // the spinner stays without an adapter, so no selection events follow.
        if (Constants.isNetworkConnected(OnlineVideoPdfActivity.this)){
            getSubjects();
        } else{
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        // Every pick rechecks connectivity, then either fetches the chosen subject's items or
        // hides the list for the placeholder.
        sp_subjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (Constants.isNetworkConnected(OnlineVideoPdfActivity.this)) {
                    if (subjectlist != null) {
                        // The placeholder is recognised by its text, so any entry reading "Select
                        // Subject" hides the list instead of fetching.
                        if (!sp_subjects.getSelectedItem().toString().equals("Select Subject")) {
                            recy_videolist.setVisibility(View.VISIBLE);
                            // A size above 1 means at least one real subject follows the
                            // placeholder. For example, subjects A and B give lists of size 3, and
                            // position 2 maps to B's id through subject_idslist.
                            if (subjectlist.size() > 1) {
                                subject_id = subject_idslist.get(i);
                                if (contentType.equals("v")) {
                                    get_video(subject_id);
                                } else if (contentType.equals("p")) {
                                    get_pdfs(subject_id);
                                }
                            }
                        } else {
                            if (contentType.equals("v")) {
                                recy_videolist.setVisibility(View.GONE);
                            } else if (contentType.equals("p")) {
                                recy_videolist.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Rows carry their data in text views, so the handler reads from the tapped view and never
        // uses position or the backing lists.
        recy_videolist.addOnItemTouchListener(new RecyclerItemClickListener(context, recy_videolist, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String videotype=((TextView)view.findViewById(R.id.tv_videotype)).getText().toString();
                String videoid=((TextView)view.findViewById(R.id.tv_awre_id)).getText().toString();
                String awre_date=((TextView)view.findViewById(R.id.tv_awre_date)).getText().toString();
                String awre_title=((TextView)view.findViewById(R.id.tv_aware_tilte)).getText().toString();
                String awre_description=((TextView)view.findViewById(R.id.tv_awre_description)).getText().toString();
                aware_vedio_url=((TextView)view.findViewById(R.id.tv_awre_url)).getText().toString();
                // YouTube items (type "2") are checked as-is; others without the base path
                String checkedUrl;
                // Example: with base path B, a non-YouTube URL of B followed by a.mp4 checks as
                // a.mp4 and opens. A URL equal to B alone checks as empty and shows "not found".
                if (!videotype.equals("") && videotype.equals("2")){
                    checkedUrl=aware_vedio_url;
                }else{
                    checkedUrl=aware_vedio_url.replace(burl, "").trim();
                }

                // The message depends on the mode, because the same row layout serves both videos
                // and PDFs.
                if (checkedUrl.equals("")) {
                    if (contentType.equals("v")) {
                        Snackbar.make(coordinatorLayout, "Video not found", Snackbar.LENGTH_SHORT).show();
                    }else{
                        Snackbar.make(coordinatorLayout, "Url not found", Snackbar.LENGTH_SHORT).show();
                    }
                }else{
                    if (contentType.equals("v")){
                        // Type "2" goes to YoutubevideoActivity with the id and URL. Other types
                        // go to Video_view, which also receives the row's date, title, description
                        // and "onbackk" set to "1".
                        if (videotype.equals("2")) {
                            Bundle extras = new Bundle();
                            extras.putString("videoid", videoid);
                            extras.putString("aware_vedio_url", aware_vedio_url);
                            extras.putString("act_ivity", "video");
                            Intent intent = new Intent(context, YoutubevideoActivity.class);
                            intent.putExtras(extras);
                            startActivity(intent);
                            // This activity finishes after each launch, so it is not left under
                            // the opened viewer.
                            finish();
                        }else {
                            Bundle extras = new Bundle();
                            extras.putString("videoid", videoid);
                            extras.putString("onbackk", "1");
                            extras.putString("aware_date", awre_date);
                            extras.putString("aware_title", awre_title);
                            extras.putString("awre_description", awre_description);
                            extras.putString("aware_vedio_url", aware_vedio_url);
                            Intent intent = new Intent(context, Video_view.class);
                            intent.putExtras(extras);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // In PDF mode, only URLs containing ".pdf" open. Any other URL is ignored
                        // without a message.
                        if (aware_vedio_url.contains(".pdf")){
                            // When a storage permission is missing, this call returns false after
                            // requesting it. The viewer is then opened later from
                            // onRequestPermissionsResult with aware_vedio_url.
                            if(checkAndRequestPermissions()) {
                                Intent intent = new Intent(context, Pdf_Custom_Viewer.class);
                                intent.putExtra("pdf_url", aware_vedio_url);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

    }


    /**
     * Reuses the single dialog created in setUielements. It cannot be cancelled, so the screen
     * stays blocked until a callback dismisses it.
     */
    private void setProgressDialog(){
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }


    /**
     * Collects only the storage permissions not yet granted and requests just those. It returns
     * true only when both are already granted, and false whenever a request was sent.
     */
    public  boolean checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String eachPermission : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, eachPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(eachPermission);
            }
        }
        if(!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this,listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Clears the PDF lists and shows the spinner dialog. It then asynchronously fetches the PDFs
     * for the saved user class and this subject id. Every callback path dismisses the dialog.
     */
    private void get_pdfs(String subject_id) {
        json_pdfdata=new ArrayList<>();
        pdf_list=new ArrayList<PdfModel.Datum>();
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        // The class comes from PreferenceHelper under "user_class", so the list depends on the
        // class stored at login or setup.
        apii.getPDFList("YOUR_API_KEY", new PreferenceHelper(OnlineVideoPdfActivity.this).getString("user_class"),subject_id).enqueue(new Callback<PdfModel>() {
            @Override
            public void onResponse(Call<PdfModel> call, Response<PdfModel> response) {
                Log.d("TAG", "" + response.code());
                PdfModel model = response.body();
                if (model != null) {
                    // The status is compared as the string "true". Any other value counts as an
                    // empty result.
                    if (response.body().getStatus().equals("true")) {

                        // Overwrites burl, so the next row tap strips this response's PDF path.
                        burl=response.body().getPdf_path();
                        String pdf_path=response.body().getPdf_path();
                        String thumb_image=response.body().getThumb_image();
                        json_pdfdata = response.body().getData();
                        // Copies the response items into a fresh list, so the adapter holds this
                        // list and not the response's own.
                        for(int i=0;i<json_pdfdata.size();i++){
                            pdf_list.add(json_pdfdata.get(i));
                        }
                        // The adapter also gets the PDF base path and thumbnail image from the
                        // response.
                        recy_videolist.setAdapter(new PdfAdapter(getApplicationContext(), pdf_list,pdf_path,thumb_image));
                        progressDialog.dismiss();
                    }else{
                        // A non-"true" status removes the previous subject's rows instead of
                        // leaving them on screen.
                        recy_videolist.setAdapter(null);
                        progressDialog.dismiss();
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses or an empty body. This case
                    // keeps the current rows and only shows the error dialog.
                    progressDialog.dismiss();
                    showDialog("Error", "Something went wrong. Please try again later.");
                }
            }
            @Override
            public void onFailure(Call<PdfModel> call, Throwable t) {
                // On failure the last subject's items are cleared and the error is shown.
                call.cancel();
                recy_videolist.setAdapter(null);
                progressDialog.dismiss();
                showDialog("Error", "Something went wrong. Please try again later.");
            }
        });
    }




    /**
     * Same flow as get_pdfs for videos: fresh lists, a blocking dialog, an async request by class
     * and subject, then burl and the adapter updated from the response.
     */
    private void get_video(String subject_id) {
        json_data=new ArrayList<>();
        coachingvideo_list=new ArrayList<VideoListModel.Datum>();
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.getVideoList("YOUR_API_KEY", new PreferenceHelper(OnlineVideoPdfActivity.this).getString("user_class"), subject_id).enqueue(new Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                Log.d("TAG", "" + response.code());
                VideoListModel model = response.body();
                if (model != null) {
                    // Unlike the PDF path, the status is turned into a string before it is
                    // compared with "true".
                    if (response.body().getStatus().toString().equals("true")) {

                        burl = response.body().getVideo_path();
                        String vedio_path = response.body().getVideo_path();
                        json_data = response.body().getData();
                        for (int i = 0; i < json_data.size(); i++) {
                            coachingvideo_list.add(json_data.get(i));
                        }
                        // The adapter gets the video base path alongside the list.
                        recy_videolist.setAdapter(new VideoLIst_Adapter(getApplicationContext(), coachingvideo_list, vedio_path));
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        // Clears the previous subject's videos when the server reports no success.
                        recy_videolist.setAdapter(null);

                    }
                } else {
                progressDialog.dismiss();
                showDialog("Error", "Something went wrong. Please try again later.");
                }
            }
            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                call.cancel();
                recy_videolist.setAdapter(null);
                progressDialog.dismiss();
                showDialog("Error", "Something went wrong. Please try again later.");
            }
        });
    }

    /**
     * Shows a simple alert that cannot be cancelled, with a single "ok" button that only closes
     * it. The overload below adds configurable buttons.
     */
    private void showDialog(String error, String error1) {
        new AlertDialog.Builder(this)
                .setTitle(error)
                .setCancelable(false)
                .setMessage(error1)
                .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Back, and the on-screen back button, always start HomeActivity and finish this screen,
     * instead of popping to whatever opened it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(OnlineVideoPdfActivity.this,HomeActivity.class));
        finish();
    }

    /**
     * Handles only this activity's storage request. It opens the pending PDF when every requested
     * permission was granted. Otherwise it explains the denial, or sends the user to the app
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only denied permissions are recorded, so the loop below walks just those.
        HashMap<String, Integer> permissionResults = new HashMap<>();
        int deniedCount = 0;
        if(requestCode == PERMISSIONS_REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    permissionResults.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }
            if(grantResults.length > 0 && deniedCount == 0){
                // aware_vedio_url still holds the URL from the item clicked before the permission
                // prompt. An empty grantResults, from an interrupted request, opens nothing.
                Intent intent = new Intent(context, Pdf_Custom_Viewer.class);
                intent.putExtra("pdf_url", aware_vedio_url);
                startActivity(intent);
                finish();
            }
            else{
                // HashMap iteration order is not defined, so with two denials either permission
                // may be handled first.
                for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                    String permName = entry.getKey();
                    int permResult = entry.getValue();
                    // The rationale flag is true after a plain denial, so retrying asks again. The
                    // loop goes on after this dialog, so each such permission can add its own
                    // dialog.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, permName)){
                        showDialog("","This app needs  Storage permissions to continue.",
                                "Yes, Grant permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        checkAndRequestPermissions();
                                    }
                                },
                                "Cancel",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                } ,false);
                    }
                    else{
                        // A false rationale flag here means the system will no longer prompt, so
                        // only app settings can grant the permission. The dialog opens that app's
                        // details page.
                        showDialog("","You have denied some permissions. Allow all permissions at [Setting] > [Permissions]",
                                "Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }, "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, false);
                        // Ends the loop after the settings dialog, so at most one settings dialog
                        // appears per result.
                        break;
                    }
                }
            }
        }
    }


    /**
     * Builds and shows a dialog with a title, message, two labelled buttons and a chosen cancel
     * flag. The dialog is returned so callers can keep or dismiss it.
     */
    public AlertDialog showDialog(String title, String msg, String positiveLabel, DialogInterface.OnClickListener positiveOnClickListener,
                                  String negativeLabel, DialogInterface.OnClickListener negativeOnClickListener,
                                  boolean isCancelAble){
        AlertDialog.Builder builder = new AlertDialog.Builder(OnlineVideoPdfActivity.this);
        builder.setTitle(title);
        builder.setCancelable(isCancelAble);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveLabel, positiveOnClickListener);
        builder.setNegativeButton(negativeLabel, negativeOnClickListener);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Requests all subjects for the user's class and fills both parallel lists. Every successful
     * response, even an empty or non-"true" one, gets the placeholder first, so the spinner always
     * has at least one entry.
     */
    private void getSubjects(){
        subjectlist = new ArrayList<>();
        subject_idslist=new ArrayList<>();
        // Read once here and used as the only filter for the subjects request.
        String user_class = new PreferenceHelper(OnlineVideoPdfActivity.this).getString("user_class");
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.getAllSubjects("YOUR_API_KEY", user_class).enqueue(new Callback<SubjectzModel>() {
            @Override
            public void onResponse(Call<SubjectzModel> call, Response<SubjectzModel> response) {
                Log.d("TAG", "" + response.code());
                SubjectzModel model = response.body();
                if (model != null) {
                    if (model.status.equals("true")) {
                        List<SubjectzModel.Datum> subjectsdata = response.body().getSubjectsdata();
                        if (subjectsdata != null) {
                            // The placeholder is added before the loop, which keeps spinner
                            // positions aligned with subject_idslist. For example, the first real
                            // subject lands at index 1.
                            subjectlist.add("Select Subject");
                            subject_idslist.add("0");
                            for (int z = 0; z < subjectsdata.size(); z++) {
                                subjectlist.add(subjectsdata.get(z).getSubject_name());
                                subject_idslist.add(subjectsdata.get(z).getSubject_id());
                            }
                            // The spinner uses custom layouts for the closed item and the dropdown
                            // rows. Both show subjectlist directly.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(OnlineVideoPdfActivity.this, R.layout.spinner_item, subjectlist);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            sp_subjects.setAdapter(adapter);
                        } else {
                            subjectlist.add("Select Subject");
                            subject_idslist.add("0");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(OnlineVideoPdfActivity.this, R.layout.spinner_item, subjectlist);
                            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            sp_subjects.setAdapter(adapter);
                        }
                        progressDialog.dismiss();
                    } else {
                        subjectlist.add("Select Subject");
                        subject_idslist.add("0");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OnlineVideoPdfActivity.this, R.layout.spinner_item, subjectlist);
                        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                        sp_subjects.setAdapter(adapter);
                        progressDialog.dismiss();
                    }
                } else {
                    // With a null body no adapter is set, so the spinner stays empty and the toast
                    // is the only sign of the problem.
                    progressDialog.dismiss();
                    Toast.makeText(OnlineVideoPdfActivity.this, "response null", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SubjectzModel> call, Throwable t) {
                // A failed request only clears the dialog. No message is shown and the spinner
                // stays empty until the screen is opened again.
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }
}
