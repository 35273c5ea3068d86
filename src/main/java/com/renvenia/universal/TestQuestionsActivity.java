/*
 * Runs a timed multiple-choice test. getQuestions loads the questions and the paper's time,
 * showQuestion draws the question at position with its four options, and saveAnswer copies the
 * checked option into answers before every move and before submitting. startTimer counts down to
 * the paper's end and calls submitTest when time runs out. submitTest packs the answered questions
 * into an "id:choice" list and shows the score that comes back. Answers are kept only in memory,
 * indexed like questions, and every exit goes through leave, which stops the timer.
 */
package com.renvenia.universal;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvenia.universal.Models.AnswerKey;
import com.renvenia.universal.Models.GettestResultvalModel;
import com.renvenia.universal.Models.QuizModel;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.APIInterface;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mock test of the paper stored under "PatternID": one question at a time, the time left counted
 * down to the paper's end, then the result the server computed and its answer key.
 */
public class TestQuestionsActivity extends AppCompatActivity {
    LinearLayout iv_back, ll_test, ll_result;
    TextView tv_title, tv_time, tv_qno, tv_question, tv_result;
    RadioGroup rg_answers;
    /**
     * Index i holds option i + 1; saveAnswer and showQuestion both depend on this mapping.
     */
    RadioButton[] rb_answers = new RadioButton[4];
    Button btn_prev, btn_next, btn_submit, btn_answerkey;
    ProgressDialog progressDialog;
    CountDownTimer timer;
    List<QuizModel.Datum> questions;
    // The chosen answer ("1".."4") of each question, null when unanswered.
    String[] answers;
    /**
     * The current index into both questions and answers. Prev and Next are enabled only while a
     * step stays in range.
     */
    int position = 0;
    /**
     * Set only after an accepted result; from then on Back leaves without asking.
     */
    boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_questions);
        setupUI();
    }

    private void setupUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        ll_test = findViewById(R.id.ll_test);
        ll_result = findViewById(R.id.ll_result);
        tv_time = findViewById(R.id.tv_time);
        tv_qno = findViewById(R.id.tv_qno);
        tv_question = findViewById(R.id.tv_question);
        tv_result = findViewById(R.id.tv_result);
        rg_answers = findViewById(R.id.rg_answers);
        rb_answers[0] = findViewById(R.id.rb_1);
        rb_answers[1] = findViewById(R.id.rb_2);
        rb_answers[2] = findViewById(R.id.rb_3);
        rb_answers[3] = findViewById(R.id.rb_4);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        btn_submit = findViewById(R.id.btn_submit);
        btn_answerkey = findViewById(R.id.btn_answerkey);
        tv_title.setText(new PreferenceHelper(this).getString(Constants.SELECTED_ExampatternName));
        progressDialog = new ProgressDialog(this);
        iv_back.setOnClickListener(v -> onBackPressed());
        // The current choice is saved before position moves, otherwise it would be lost. Next adds
        // 1 and Prev subtracts 1.
        View.OnClickListener move = v -> {
            saveAnswer();
            position += v == btn_next ? 1 : -1;
            showQuestion();
        };
        btn_prev.setOnClickListener(move);
        btn_next.setOnClickListener(move);
        btn_submit.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("Confirmation").setCancelable(false)
                .setMessage("Do you want to submit the test?")
                .setPositiveButton("Submit", (dialog, which) -> submitTest())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show());
        // The answer key is fetched on demand and shown in AnswerKey_View.
        btn_answerkey.setOnClickListener(v -> {
            if (isOnline()) getAnswerKey();
        });
        // Offline, the questions never load: questions stays null, the timer is never made, and
        // Back leaves at once.
        if (isOnline()) getQuestions();
    }

    private boolean isOnline() {
        if (Constants.isNetworkConnected(this)) return true;
        Toast.makeText(getApplicationContext(), "Please check your network connectivity", Toast.LENGTH_SHORT).show();
        return false;
    }

    private void getQuestions() {
        String pattern_id = new PreferenceHelper(this).getString(Constants.SELECTED_ExampatternID);
        setProgressDialog();
        Call<QuizModel> call = APIClient.getClient().create(APIInterface.class).getQuestions("YOUR_API_KEY", pattern_id);
        call.enqueue(new Callback<QuizModel>() {
            @Override
            public void onResponse(Call<QuizModel> call, Response<QuizModel> response) {
                Log.d("TAG", response.code() + "");
                progressDialog.dismiss();
                QuizModel quiz = response.body();
                // The test starts only for status "true" and at least one question; any other
                // reply shows a dialog that leaves the screen.
                if (quiz != null && quiz.status.equals("true") && quiz.getQuestions().size() > 0) {
                    questions = quiz.getQuestions();
                    // A fresh array of nulls, one slot per question, so every question starts
                    // unanswered.
                    answers = new String[questions.size()];
                    ll_test.setVisibility(View.VISIBLE);
                    showQuestion();
                    // Only the first time entry is used for the countdown.
                    startTimer(quiz.getTest_time().get(0));
                } else {
                    showDialog("No data were found", true);
                }
            }

            @Override
            public void onFailure(Call<QuizModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                showDialog("Something went wrong", true);
            }
        });
    }

    private void showQuestion() {
        QuizModel.Datum q = questions.get(position);
        tv_qno.setText("Question " + (position + 1) + " of " + questions.size());
        tv_question.setText(q.getMq_question());
        rb_answers[0].setText(q.getMq_answer_1());
        rb_answers[1].setText(q.getMq_answer_2());
        rb_answers[2].setText(q.getMq_answer_3());
        rb_answers[3].setText(q.getMq_answer_4());
        // Cleared first so the previous question's choice is not carried over when this one has no
        // answer.
        rg_answers.clearCheck();
        // A stored "3" is parsed to 3 and checks rb_answers[2].
        if (answers[position] != null)
            rg_answers.check(rb_answers[Integer.parseInt(answers[position]) - 1].getId());
        // With 10 questions, Prev is off at position 0 and Next is off at position 9.
        btn_prev.setEnabled(position > 0);
        btn_next.setEnabled(position < questions.size() - 1);
    }

    private void saveAnswer() {
        // Reset first so an unchecked group stores null; getCheckedRadioButtonId returns -1 then,
        // which matches no button.
        answers[position] = null;
        for (int i = 0; i < 4; i++)
            if (rb_answers[i].getId() == rg_answers.getCheckedRadioButtonId())
                answers[position] = String.valueOf(i + 1);
    }

    /**
     * The test ends at the paper's start time today (Asia/Calcutta, as TestPatternAdapter reads it)
     * plus its minutes.
     */
    private void startTimer(QuizModel.Datumtime time) {
        // The start time is split on ":" into hour, minute and second, e.g. "10:30:00".
        String[] hms = time.getMqp_time().split(":");
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        end.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        end.set(Calendar.SECOND, Integer.parseInt(hms[2]));
        end.set(Calendar.MILLISECOND, 0);
        // A start of 10:30:00 with "90" minutes gives an end of 12:00:00 on the same day.
        end.add(Calendar.MINUTE, Integer.parseInt(time.getMqp_minutes()));
        // If the end time has already passed, the duration is zero or negative and CountDownTimer
        // calls onFinish at once, which submits right away.
        timer = new CountDownTimer(end.getTimeInMillis() - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long left) {
                // For 3725000 ms left, s is 3725, shown as 01:02:05.
                long s = left / 1000;
                tv_time.setText(String.format(Locale.getDefault(), "Time left %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            }

            @Override
            public void onFinish() {
                tv_time.setText("Time over");
                Toast.makeText(getApplicationContext(), "Time over, your answers are submitted", Toast.LENGTH_SHORT).show();
                // Time over submits the saved answers without the confirmation dialog.
                submitTest();
            }
        };
        timer.start();
    }

    private void submitTest() {
        // Offline, nothing is sent, the timer keeps running and the test stays open.
        if (!isOnline()) return;
        saveAnswer();
        // Cancelling here stops onFinish from firing later and submitting a second time.
        timer.cancel();
        StringBuilder result = new StringBuilder();
        // Answers {"2", null, "4"} for question ids 11, 12 and 13 give "11:2,13:4"; unanswered
        // questions are left out.
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] != null) {
                if (result.length() > 0) result.append(",");
                result.append(questions.get(i).getMq_id()).append(":").append(answers[i]);
            }
        }
        PreferenceHelper helper = new PreferenceHelper(this);
        setProgressDialog();
        // Class, paper and user are read from preferences under the literal keys shown.
        Call<GettestResultvalModel> call = APIClient.getClient().create(APIInterface.class).check_mock_test_result("YOUR_API_KEY",
                helper.getString("user_class"), helper.getString("PatternID"), helper.getString("user_id"), result.toString());
        call.enqueue(new Callback<GettestResultvalModel>() {
            @Override
            public void onResponse(Call<GettestResultvalModel> call, Response<GettestResultvalModel> response) {
                Log.d("TAG", response.code() + "");
                progressDialog.dismiss();
                GettestResultvalModel res = response.body();
                if (res != null && res.status.equals("true")) {
                    // Marks the test as done, so Back no longer asks before leaving.
                    submitted = true;
                    ll_test.setVisibility(View.GONE);
                    ll_result.setVisibility(View.VISIBLE);
                    // The score arrives as a string, is parsed to a double and is passed through
                    // Constants.roundTwoDecimals; the counts are shown as received.
                    tv_result.setText("Score: " + Constants.roundTwoDecimals(Double.parseDouble(res.score))
                            + "\nCorrect: " + res.correct + "\nWrong: " + res.wrong + "\nTotal questions: " + res.total);
                } else {
                    // A refused result (e.g. a second try) cannot be sent again: leave.
                    showDialog(res != null ? res.message : "Something went wrong", true);
                }
            }

            @Override
            public void onFailure(Call<GettestResultvalModel> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                // A network failure keeps the screen open for a retry with Submit. The timer was
                // already cancelled, so it will not resubmit.
                showDialog("Something went wrong", false);
            }
        });
    }

    private void getAnswerKey() {
        PreferenceHelper helper = new PreferenceHelper(this);
        setProgressDialog();
        Call<AnswerKey> call = APIClient.getClient().create(APIInterface.class).pdf_mocktest_answerkey("YOUR_API_KEY",
                helper.getString("user_class"), helper.getString("PatternID"), helper.getString("user_id"));
        call.enqueue(new Callback<AnswerKey>() {
            @Override
            public void onResponse(Call<AnswerKey> call, Response<AnswerKey> response) {
                progressDialog.dismiss();
                AnswerKey key = response.body();
                if (key != null && key.status.equals("true")) {
                    Intent i = new Intent(TestQuestionsActivity.this, AnswerKey_View.class);
                    // The returned URL goes to the viewer under the extra "pdf_url".
                    i.putExtra("pdf_url", key.url);
                    startActivity(i);
                } else {
                    showDialog("No data were found", false);
                }
            }

            @Override
            public void onFailure(Call<AnswerKey> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                showDialog("Something went wrong", false);
            }
        });
    }

    private void setProgressDialog() {
        progressDialog.setMessage("loading..");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    // With leave set, "ok" also leaves the screen.
    private void showDialog(String message, boolean leave) {
        // Not cancelable, so the dialog closes only through "ok".
        new AlertDialog.Builder(this)
                .setTitle("Message")
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton("ok", (dialog, which) -> {
                    dialog.dismiss();
                    if (leave) leave();
                })
                .show();
    }

    private void leave() {
        // timer is null when the questions never loaded.
        if (timer != null) timer.cancel();
        // Every exit opens TestQPatternActivity and finishes this screen.
        startActivity(new Intent(this, TestQPatternActivity.class));
        finish();
    }

    // During the test Back asks first; the answers are not sent.
    @Override
    public void onBackPressed() {
        // With nothing loaded, or after a submit, there is nothing to lose, so Back leaves without
        // asking.
        if (submitted || questions == null) {
            leave();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Confirmation").setCancelable(false)
                .setMessage("Do you want to leave the test? Your answers will not be submitted.")
                .setPositiveButton("yes", (dialog, which) -> leave())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the countdown cannot reach onFinish and submit after the screen is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
