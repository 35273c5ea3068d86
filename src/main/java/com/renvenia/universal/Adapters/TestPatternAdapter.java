/*
 * Lists mock test papers and decides, on tap, what happens next. In mode "0" a tap compares the
 * current time with the paper's start time and with a cut-off of its duration plus ten minutes.
 * Inside that window it asks the server whether a result already exists, and only then opens the
 * questions screen. In any other mode the tap opens the rank list. Both modes first store the
 * paper id and name in preferences. Every path that leaves the list finishes the hosting activity,
 * so the context must be an Activity.
 */
package com.renvenia.universal.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.MockRanklistViewActivity;
import com.renvenia.universal.Models.CommonResponseModel;
import com.renvenia.universal.Models.TestQuestionpaperModel;
import com.renvenia.universal.R;
import com.renvenia.universal.TestQuestionsActivity;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestPatternAdapter extends  RecyclerView.Adapter<TestPatternAdapter.RecyclerviewHolder>{

    private Context mContext;
    private List<TestQuestionpaperModel.Datum> exampattern_list;
    private String type;
    /**
     * type selects the tap behaviour: "0" runs the timed start check and any other value opens the
     * rank list. It is compared with equals, so a null type throws when a row is tapped.
     */
    public TestPatternAdapter(List<TestQuestionpaperModel.Datum> patternlist,Context context,String type){
        this.exampattern_list = patternlist;
        this.mContext = context;
        this.type=type;
    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mocktest,parent,false);
        return new RecyclerviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, final int position) {
        if(exampattern_list!=null) {
            TestQuestionpaperModel.Datum feed = exampattern_list.get(position);
            // Even positions get the blue stroke and odd positions the red one, so neighbouring
            // rows alternate colours.
            if(position%2==0)
             holder.imv.setBackground(mContext.getDrawable(R.color.bluestroke));
            else
                holder.imv.setBackground(mContext.getDrawable(R.color.redstroke));
            holder.txtName.setText(feed.getMqp_name());
            holder.ll.setOnClickListener(view -> {
                // Stored before any check because checkResultExists reads "PatternID" back from
                // preferences.
                new PreferenceHelper(mContext).putString("PatternID", feed.getMqp_id());
                new PreferenceHelper(mContext).putString("Patternname", feed.getMqp_name());
                // In mode "0", a paper with a null start time does nothing after the preferences
                // are stored.
                if(type.equals("0")) {
                        if (feed.mqp_time != null) {
                            String time = feed.mqp_time;
                            // Reads the current wall-clock time in the Asia/Calcutta zone and
                            // rebuilds it as H:m:s without zero padding, e.g. 9:5:7. The HH:mm:ss
                            // parser still accepts this, because numeric fields separated by
                            // colons may have fewer digits.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                            int hours = calendar.get(Calendar.HOUR_OF_DAY);
                            int min = calendar.get(Calendar.MINUTE);
                            int sec = calendar.get(Calendar.SECOND);
                            String currentTime = hours + ":" + min + ":" + sec;
                            // Both values parse to the same base day, so only the time of day is
                            // compared. A value that fails to parse becomes Date(0).
                            Date d1 = parseDate(currentTime);// current time
                            Date d2 = parseDate(time);// get time from api

                            // The allowed window is the paper's minutes plus ten, or 75 minutes
                            // when no minutes are given. mqp_minutes must be a decimal integer
                            // string, or parseInt throws NumberFormatException.
                            int dur = 75;
                            if (feed.mqp_minutes != null) {
                                dur = Integer.parseInt(feed.mqp_minutes) + 10;
                            }

                            Calendar cal = Calendar.getInstance(); // creates calendar
                            cal.setTime(d2); // sets calendar time/date
                            // Example: a start of 10:00:00 with 60 minutes gives dur 70 and a
                            // cut-off of 11:10:00. A tap at 09:30 shows the start time, a tap at
                            // 11:15 shows "Exam Time Over", and a tap at 10:30 runs the server
                            // check.
                            cal.add(Calendar.MINUTE, dur); // adds exam duration
                            Date d3 = cal.getTime();
                            // Used only for the message: 14:05:00 shows as 2:05PM in an English
                            // locale.
                            String exact_time=parseDatetwelvehour(time);
                            // Not-yet-started is tested before time-over. The last branch covers a
                            // start at or before now, so only a tap inside the window reaches the
                            // network and server check.
                            if (d2.after(d1)) {
                                showDialog("Exam starts at " + exact_time);
                            } else if (d1.after(d3)) {
                                showDialog("Exam Time Over");
                            } else if (d2.equals(d1) || d2.before(d1)) {
                                if (Constants.isNetworkConnected(mContext))
                                    checkResultExists();
                                else
                                    Toast.makeText(mContext, "Please check your network connectivity", Toast.LENGTH_SHORT).show();
                            }
                        }
                }
                else {

                    // Outside mode "0" all timing checks are skipped. The cast requires the
                    // adapter's context to be an Activity.
                    Intent i = new Intent(mContext, MockRanklistViewActivity.class);
                    mContext.startActivity(i);
                    ((Activity) mContext).finish();
                }

            });
        }
    }
    @Override
    public int getItemCount() {
        return exampattern_list.size();
    }

    class RecyclerviewHolder extends  RecyclerView.ViewHolder{
        TextView txtName;
        LinearLayout ll;
        ImageView imv;

        RecyclerviewHolder(View v){
            super(v);

            txtName =v.findViewById(R.id.name);
            ll = v.findViewById(R.id.ll);
            imv =v.findViewById(R.id.imvpatternstroke);

        }
    }



    /**
     * To Check ExamPattern already taken of not
     **/
    private void checkResultExists() {
        // Sends the class, paper and user ids read from preferences. The paper id is the one the
        // row's tap handler has just stored.
        final PreferenceHelper helper = new PreferenceHelper(mContext);
        String id = helper.getString("user_id");
        String class_id=helper.getString("user_class");
        String pattern_id = helper.getString("PatternID");
        Call<CommonResponseModel> call = APIClient.getClient().create(APIInterface.class).check_mock_test_result_exist("YOUR_API_KEY",class_id, pattern_id, id);
        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                Log.d("TAG",response.code()+"");
                CommonResponseModel responseBody = response.body();
                if (responseBody != null) {
                    // Status "true" means a result already exists, so the server's message is
                    // shown and the test is not opened. Any other status opens the questions
                    // screen, with the network checked again because the reply arrives some time
                    // after the tap.
                    if (responseBody.status.equals("true")) {
                        showDialog(responseBody.message);
                    } else {
                        if (Constants.isNetworkConnected(mContext)) {
                            Intent i = new Intent(mContext, TestQuestionsActivity.class);
                            mContext.startActivity(i);
                            ((Activity) mContext).finish();
                        }
                        else
                            showDialog("Please check your network connectivity");
                    }
                } else {
                    // An empty body, such as from an HTTP error code, and a failed call both end
                    // in the same generic message.
                    showDialog("Something went wrong");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponseModel> call, @NonNull Throwable th) {
                call.cancel();
                showDialog("Something went wrong");
            }
        });
    }

    /**
     * return date for input time
     *
     **/
    private Date parseDate(String date) {

        // Each call builds a new parser. A parsed value has only time-of-day fields set, so two
        // parsed times compare by time of day alone. A parse failure returns Date(0) instead of
        // throwing.
        final String inputFormat = "HH:mm:ss";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    /*
    To Show AlertDialog
    * **/
    private void showDialog(String msg) {
        // The dialog is not cancelable, so it closes only through its "ok" button.
        new AlertDialog.Builder(mContext).setTitle("Message").setCancelable(false).setMessage(msg)
                .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /*
    To convert 24 hour format to 12 hour
    * **/
    private String parseDatetwelvehour(String time) {
        final String inputFormat = "HH:mm:ss";
        final String outputPattern = "h:mma";
        // When the input does not parse as HH:mm:ss, it is returned unchanged, so the message
        // still shows the server's raw value.
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        try {
            Date date = inputParser.parse(time);
            SimpleDateFormat formatter = new SimpleDateFormat(outputPattern, Locale.getDefault());
            time = formatter.format(date);
            return time;
        } catch (ParseException e) {
        }
        return time;

    }
}
