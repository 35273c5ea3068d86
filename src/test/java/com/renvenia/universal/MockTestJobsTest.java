/*
 * Takes a mock test end to end and checks the refusal of a second try, the answer key page and the
 * rank list, all against the ServerTest backend with student 1 signed in before each test. Some
 * server state is set up by plain HTTP calls through http and submit, so a test can start from
 * results already on the server without going through the screens. Screens are then built from the
 * intents the previous screen started, and their texts, dialogs and WebView loads are compared
 * with what the server holds or returns.
 */
package com.renvenia.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The mock test list, a test taken and scored, its answer key and the rank list. */
public class MockTestJobsTest extends ServerTest {

    /**
     * Every test runs as student 1 of class 1, the user id that submit and the answer-key URL use.
     */
    @Before
    public void student() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
    }

    /** Taps paper 1 (the first row) of a paper list. */
    private static void tapPaper(Activity list, int listId) {
        RecyclerView rv = list.findViewById(listId);
        waitFor("paper list", () -> rv.getAdapter() != null);
        tapRow(rv, 0);
    }

    /** The rows of a list once its adapter is set, laid out. */
    private static List<View> rows(RecyclerView rv) {
        waitFor("list", () -> rv.getAdapter() != null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        List<View> out = new ArrayList<>();
        for (int k = 0; k < rv.getChildCount(); k++) out.add(rv.getChildAt(k));
        return out;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends the test API key header; setting a form turns the request into a POST with that body,
     * otherwise it is a GET, and the reply body is returned as UTF-8 text.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("X-API-KEY", "test");
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Posts answers for paper 1 of class 1 as a comma list of question:choice pairs, such as
     * "1:2,2:1".
     */
    private static void submit(String user, String answers) throws Exception {
        http(APIClient.BASE_URL + "Test/check_mock_test_result", "student_class=1&qpid=1&userid=" + user + "&testresult=" + answers);
    }

    /** A paper is picked and taken, with the scoring rule: an unanswered question counts neither right nor wrong. */
    @Test
    public void takesTestAndShowsServerScore() {
        TestQPatternActivity list = Robolectric.buildActivity(TestQPatternActivity.class).setup().get();
        tapPaper(list, R.id.rv_testpattern);
        Intent i = next(list);
        assertEquals(TestQuestionsActivity.class.getName(), i.getComponent().getClassName());
        TestQuestionsActivity t = Robolectric.buildActivity(TestQuestionsActivity.class, i).setup().get();
        waitFor("questions", () -> t.findViewById(R.id.ll_test).getVisibility() == View.VISIBLE);
        assertEquals("Physics Weekly Test", text(t, R.id.tv_title));
        assertTrue(text(t, R.id.tv_time).startsWith("Time left"));
        RadioGroup rg = t.findViewById(R.id.rg_answers);
        // Q1 right (2), Q2 wrong (1), Q3 left out, Q4 right (3).
        rg.check(R.id.rb_2);
        // Next moves one question forward, and two presses in a row leave question 3 with nothing
        // chosen.
        t.findViewById(R.id.btn_next).performClick();
        assertEquals("Question 2 of 4", text(t, R.id.tv_qno));
        rg.check(R.id.rb_1);
        t.findViewById(R.id.btn_next).performClick();
        t.findViewById(R.id.btn_next).performClick();
        rg.check(R.id.rb_3);
        // Three Prev presses go from question 4 back to question 1, whose choice rb_2 must still
        // be checked.
        for (int k = 0; k < 3; k++) t.findViewById(R.id.btn_prev).performClick();
        assertEquals(R.id.rb_2, rg.getCheckedRadioButtonId());
        // Back during the test asks first; Cancel stays.
        t.onBackPressed();
        assertEquals("Do you want to leave the test? Your answers will not be submitted.", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(started(t));
        // Submit also asks first, and only its positive button sends the answers.
        t.findViewById(R.id.btn_submit).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("result", () -> t.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        Map<String, String> r = server.results.get(0);
        // Question 3 is absent from the sent answers, so the server scores 2 right out of 4, that
        // is 50.0, with 1 wrong.
        assertEquals("1:2,2:1,4:3", r.get("mtr_answers"));
        assertEquals("Score: 50.0\nCorrect: 2\nWrong: 1\nTotal questions: 4", text(t, R.id.tv_result));

        t.findViewById(R.id.btn_answerkey).performClick();
        Intent key = next(t);
        assertEquals(AnswerKey_View.class.getName(), key.getComponent().getClassName());
        // The answer key screen gets a URL built from BASE_URL with the paper id and user id as
        // query parameters.
        assertEquals(APIClient.BASE_URL + "answerkey?qpid=1&userid=1", key.getStringExtra("pdf_url"));
    }

    /** When the time is up, the answers chosen so far are sent by themselves. */
    @Test
    public void timeUpSubmitsChosenAnswers() {
        // The paper's start time is set to now in Asia/Calcutta with a one-minute length, so the
        // timer runs out within the 61 seconds idled below.
        String now = LocalTime.now(ZoneId.of("Asia/Calcutta")).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        synchronized (server) {
            server.papers.get(0).put("mqp_time", now);
            server.papers.get(0).put("mqp_minutes", "1");
        }
        // The paper id is stored directly in prefs, the key the list screen's tap fills, so the
        // question screen opens without the list.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("PatternID", "1");
        TestQuestionsActivity t = Robolectric.buildActivity(TestQuestionsActivity.class).setup().get();
        waitFor("questions", () -> t.findViewById(R.id.ll_test).getVisibility() == View.VISIBLE);
        ((RadioGroup) t.findViewById(R.id.rg_answers)).check(R.id.rb_2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("result", () -> t.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("1:2", server.results.get(0).get("mtr_answers"));
    }

    /** A paper already taken is refused with the server's message. */
    @Test
    public void secondTryIsRefused() throws Exception {
        // A result already on the server for student 1 and paper 1 makes the tap on that paper
        // refused.
        submit("1", "1:2");
        TestQPatternActivity list = Robolectric.buildActivity(TestQPatternActivity.class).setup().get();
        tapPaper(list, R.id.rv_testpattern);
        waitFor("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("You have already attended this test", message(dialog()));
        assertNull(started(list));
    }

    /** The answer key page lists the right and chosen answers; a failed load shows the error page. */
    @Test
    public void answerKeyShowsAnswersAndErrorPage() throws Exception {
        submit("1", "1:2,2:1");
        // The regex keeps only the value of the "url" field of the JSON reply, which is the answer
        // key page's address.
        String url = http(APIClient.BASE_URL + "Test/pdf_mocktest_answerkey", "student_class=1&qpid=1&userid=1")
                .replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        String page = http(url, null);
        assertTrue(page.contains("Correct answer: 2. Newton</p><p>Your answer: 2. Newton"));
        assertTrue(page.contains("Correct answer: 4. 9.8 m/s²</p><p>Your answer: 1. 1.6 m/s²"));
        // Question 3 was not sent, so the page shows it as not answered.
        assertTrue(page.contains("Your answer: Not answered"));

        AnswerKey_View v = Robolectric.buildActivity(AnswerKey_View.class,
                new Intent().putExtra("pdf_url", url)).setup().get();
        WebView w = v.findViewById(R.id.webview);
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        WebResourceError err = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // a failed image on the page leaves the page; a failed page shows the error page
        shadowOf(w).getWebViewClient().onReceivedError(w, request(url + "&img=logo.png", false), err);
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onReceivedError(w, request(url, true), err);
        assertEquals("file:///android_asset/myerrorpage.html", shadowOf(w).getLastLoadedUrl());
    }

    /**
     * Builds a minimal request carrying only the URL and whether it is for the main frame, the two
     * values the error callback is checked against.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** The rank list, with the ranking rule: ordered by score, ties share a rank. */
    @Test
    public void rankListOrdersByScoreWithSharedRanks() throws Exception {
        // A fourth student is signed up over HTTP so the rank list has three entries, with Devi's
        // answers sent under user id 4.
        http(APIClient.BASE_URL + "User/student_signup", "name=Devi+Raj&mobile=9000000004&address=x&password=p&stclass=1");
        submit("1", "1:2,2:4");
        submit("2", "1:2,2:4,3:1,4:3");
        submit("4", "3:1,4:3");
        // Rahul sent all four answers and scores 100.0; Anu and Devi each score 50.0 and share
        // rank 2, with no rank 3 after them.
        MockRanklistActivity papers = Robolectric.buildActivity(MockRanklistActivity.class).setup().get();
        tapPaper(papers, R.id.rv_questionlist);
        Intent i = next(papers);
        // Tapping a paper stores its id under PatternID, which the rank screen reads.
        assertEquals("1", new PreferenceHelper(papers).getString("PatternID"));
        MockRanklistViewActivity ranks = Robolectric.buildActivity(MockRanklistViewActivity.class, i).setup().get();
        List<View> rows = rows(ranks.findViewById(R.id.rv_list));
        String[][] want = {{"1", "Rahul Menon", "100.0"}, {"2", "Anu Thomas", "50.0"}, {"2", "Devi Raj", "50.0"}};
        assertEquals(3, rows.size());
        for (int k = 0; k < 3; k++) {
            View row = rows.get(k);
            assertEquals(want[k][0], ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());
            assertEquals(want[k][1], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(want[k][2], ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
        }
    }
}
