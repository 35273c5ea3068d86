/*
 * Lets a student pick a subject and chat about it. The subject list is fetched into a spinner, and
 * picking a subject starts ViewMessage, a chain of requests in which each response triggers the
 * next call while the device is online. The list is redrawn only when the message count changes.
 * Sending a message posts it and then calls ViewMessage again. The shared callchat field holds the
 * latest poll request, and cancelling it in onBackPressed or onDestroy makes the next ViewMessage
 * call do nothing, which ends the chain.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Adapters.ChatListAdapter;
import com.renvenia.universal.Models.ChatModel;
import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Models.SubjectzModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String API_KEY = "YOUR_API_KEY";

    Spinner sp_subject;
    EditText eTmessage;
    Button bTsend;
    LinearLayout iv_back;
    RecyclerView rv_chat;
    ConstraintLayout cl_chat;
    /**
     * "0" means no subject is chosen; onClick refuses to send while it holds this value.
     */
    String subject_id;
    /**
     * Parallel to subject_idslist: index i of one list names the subject whose id sits at index i
     * of the other, with index 0 holding the placeholder.
     */
    List<String> subjectlist;
    List<String> subject_idslist;
    ProgressDialog progressDialog;
    /**
     * Always the most recent poll request; ViewMessage reads its cancelled state before starting
     * another.
     */
    Call<ChatModel> callchat;
    /**
     * Message count last drawn; a response with the same count leaves the list as it is.
     */
    int chatsize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        setupUI();
    }

    void setupUI() {
        progressDialog = new ProgressDialog(ChatActivity.this);
        subject_id = "0";
        rv_chat = findViewById(R.id.reyclerview_message_list);
        eTmessage = findViewById(R.id.edittext_chatbox);
        bTsend = findViewById(R.id.button_chatbox_send);
        sp_subject = findViewById(R.id.sp_chatsubject);
        cl_chat = findViewById(R.id.cl_chat);
        iv_back = findViewById(R.id.iv_back);

        rv_chat.setItemAnimator(new DefaultItemAnimator());

        rv_chat.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatActivity.this);
        rv_chat.setLayoutManager(linearLayoutManager);

        String user_id = new PreferenceHelper(ChatActivity.this).getString("user_id");
        String user_class = new PreferenceHelper(ChatActivity.this).getString("user_class");

        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        // Built here but not enqueued, so the first ViewMessage call finds a non-null, uncancelled
        // call to check.
        callchat = apii.viewmessage(API_KEY, user_id, user_class, subject_id);



        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bTsend.setOnClickListener(this);

        if (Constants.isNetworkConnected(ChatActivity.this)) {
            getSubjects();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        }

        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (Constants.isNetworkConnected(ChatActivity.this)) {
                    // A list of size 1 holds only the placeholder, so selections are ignored until
                    // real subjects exist.
                    if (subjectlist != null && subjectlist.size() > 1) {
                        rv_chat.setAdapter(null);
                        // Setting the adapter fires this listener with position 0, which sets
                        // subject_id to "0" and starts polling for that id.
                        subject_id = subject_idslist.get(position);
                        // Resetting the count makes the first response for the new subject redraw
                        // the list. If that subject has 0 messages, 0 equals chatsize, so the
                        // cleared list stays empty.
                        chatsize = 0;
                        ViewMessage();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_chatbox_send:
                if (subject_id.equals("0")) {
                    sp_subject.requestFocus();
                    Snackbar.make(cl_chat, "Select Subject", Snackbar.LENGTH_SHORT).show();
                } else if (!eTmessage.getText().toString().equals("")) {
                    if (Constants.isNetworkConnected(ChatActivity.this)) {
                        sendMessage(eTmessage.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Not cancellable, so the user waits for the subject request; every getSubjects callback
     * dismisses it.
     */
    private void setProgressDialog() {
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    // Polls the chat messages repeatedly while connected, until the call is cancelled
    private void ViewMessage() {
        String user_id = new PreferenceHelper(ChatActivity.this).getString("user_id");
        String user_class = new PreferenceHelper(ChatActivity.this).getString("user_class");

        // Captures the subject this request is for; a response is drawn only if the user has not
        // switched subjects meanwhile.
        final String sid = subject_id;
        if (!callchat.isCanceled()) {
            APIInterface apii = APIClient.getClient().create(APIInterface.class);
            callchat = apii.viewmessage(API_KEY, user_id, user_class, subject_id);
            callchat.enqueue(new Callback<ChatModel>() {
                @Override
                public void onResponse(Call<ChatModel> call, Response<ChatModel> response) {
                    Log.d("TAG", response.code() + "");
                    ChatModel resource = response.body();
                    // A null body, for example from an error status, schedules no further call, so
                    // polling stops until a subject change or a sent message calls ViewMessage
                    // again.
                    if (resource != null) {
                        if (resource.status.equals("true") && sid.equals(subject_id)) {
                            // The adapter is rebuilt from the full message list each time the
                            // count differs, and the view scrolls toward the end to show the
                            // newest message.
                            if (resource.getMessages().size() != chatsize) {
                                chatsize = resource.getMessages().size();
                                final ChatListAdapter chatListAdapter = new ChatListAdapter(ChatActivity.this, resource.messages);
                                rv_chat.setAdapter(chatListAdapter);
                                rv_chat.smoothScrollToPosition(chatListAdapter.getItemCount());
                                if (Constants.isNetworkConnected(ChatActivity.this)) {
                                    ViewMessage();
                                }
                            } else {
                                if (Constants.isNetworkConnected(ChatActivity.this)) {
                                    ViewMessage();
                                }
                            }
                        }else{
                            // A status other than "true", or a response for a subject no longer
                            // selected, is dropped but polling still continues.
                            if (Constants.isNetworkConnected(ChatActivity.this)) {
                                ViewMessage();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChatModel> call, Throwable t) {
                    // A failed call is not cancelled here, so the check at the top of ViewMessage
                    // stops the retry below only after onBackPressed or onDestroy.
                    if (Constants.isNetworkConnected(ChatActivity.this)) {
                        ViewMessage();
                    }
                }
            });
        }
    }

    /**
     * Posts the message under the chosen subject with the stored user id, name and class.
     */
    private void sendMessage(String msg) {
        String user_id = new PreferenceHelper(ChatActivity.this).getString("user_id");
        String user_name = new PreferenceHelper(ChatActivity.this).getString("user_name");
        String user_class = new PreferenceHelper(ChatActivity.this).getString("user_class");
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        final Call<CommonResponseModel> call = apii.sendstudentchat(API_KEY, user_id, user_name, user_class, subject_id, msg);
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG", response.code() + "");
                CommonResponseModel resource = response.body();
                if (resource != null) {
                    if (resource.status.equals("true")) {
                        // The box is cleared only after the server confirms, so a failed send
                        // leaves the text in place to retry.
                        eTmessage.setText("");
                        if (Constants.isNetworkConnected(ChatActivity.this)) {
                            // Calls ViewMessage right away so the sent message shows without
                            // waiting for the running poll.
                            ViewMessage();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ChatActivity.this, "Message not send", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChatActivity.this, "response null", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                call.cancel();
                Toast.makeText(ChatActivity.this, "Message not send", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the subjects for the stored class and fills the spinner. The two lists are rebuilt
     * from scratch on each call, so entries never pile up.
     */
    private void getSubjects() {
        subjectlist = new ArrayList<>();
        subject_idslist = new ArrayList<>();
        String user_class = new PreferenceHelper(ChatActivity.this).getString("user_class");
        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        setProgressDialog();
        apii.getAllSubjects(API_KEY, user_class)
                .enqueue(new Callback<SubjectzModel>() {
                    @Override
                    public void onResponse(Call<SubjectzModel> call, Response<SubjectzModel> response) {
                        Log.d("TAG", response.code() + "");
                        SubjectzModel resource = response.body();
                        if (resource != null) {
                            if (resource.status.equals("true")) {
                                List<SubjectzModel.Datum> subjectsdata = response.body().getSubjectsdata();
                                if (subjectsdata != null) {
                                    // The placeholder goes first in every branch that fills the
                                    // spinner, keeping position 0 mapped to id "0".
                                    subjectlist.add("Select Subject");
                                    subject_idslist.add("0");
                                    for (int i = 0; i < subjectsdata.size(); ++i) {
                                        subjectlist.add(subjectsdata.get(i).getSubject_name());
                                        subject_idslist.add(subjectsdata.get(i).getSubject_id());
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                            ChatActivity.this, R.layout.spinner_item, subjectlist);
                                    dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    sp_subject.setAdapter(dataAdapter);

                                } else {
                                    subjectlist.add("Select Subject");
                                    subject_idslist.add("0");
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                            ChatActivity.this, R.layout.spinner_item, subjectlist);
                                    dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                    sp_subject.setAdapter(dataAdapter);
                                }

                                progressDialog.dismiss();
                            } else {
                                subjectlist.add("Select Subject");
                                subject_idslist.add("0");
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                        ChatActivity.this, R.layout.spinner_item, subjectlist);
                                dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                sp_subject.setAdapter(dataAdapter);
                                progressDialog.dismiss();
                            }
                        } else {
                            // With a null body, no adapter is set, so the spinner stays empty and
                            // no poll ever starts.
                            progressDialog.dismiss();
                            Toast.makeText(ChatActivity.this, "response null", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SubjectzModel> call, Throwable t) {
                        call.cancel();
                        progressDialog.dismiss();
                        Toast.makeText(ChatActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Cancelling the current request makes its callback's next ViewMessage call stop at the
        // cancelled check.
        callchat.cancel();
        finishAndRemoveTask();
        // Home is opened as a new activity rather than returned to through the back stack.
        startActivity(new Intent(ChatActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the poll chain however the screen is closed, as onBackPressed does.
        callchat.cancel();
    }
}
