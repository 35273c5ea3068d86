/*
 * Opens each screen with Robolectric against the backend that ServerTest starts, waits on the main
 * looper for the server's answers, then acts as a user would and checks what follows: the intent
 * started next, the dialog or text on screen, the stored preferences, or what the server recorded.
 * The private helpers find the newest showing dialog and search view trees for a shown text.
 * Sign-in only writes preferences, so each test that needs a student signs in before opening its
 * screen. The server's fields are read and changed from this thread while the server runs on its
 * own threads, so those accesses take the server's lock. One test swaps APIClient.BASE_URL for a
 * while to cut the app off from the server.
 */
package com.renvenia.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.renvenia.universal.Utils.APIClient;
import com.renvenia.universal.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The splash popup and version gate, home and its account checks, videos and study material by subject, the YouTube lesson and the chat. */
public class SplashHomeLessonAndChatJobsTest extends ServerTest {

    /** The newest showing dialog with the view; Splash's popup and update dialog may come in either order. */
    private static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end of the list so that the dialog shown last wins when both Splash
        // dialogs carry the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // isShowing skips dialogs that are already closed; the list still holds them.
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        // Null until a matching dialog is up, which is what the waitFor calls poll on.
        return null;
    }

    private static String dialogMessage() {
        Dialog d = dialogWith(android.R.id.message);
        // An empty string in place of null lets callers call startsWith or equals at once;
        // dialogMessage().startsWith("Latest version") just stays false until the update dialog
        // shows.
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // A text view matches only if it is on screen and its whole text is equal, so a hidden
        // view or a longer text does not count.
        if (view instanceof TextView) {
            return view.isShown() && ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            // Looks through the whole tree, depth first, which is how a snackbar's text is found
            // from the window's decor view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null key opens the screen with no extra.
        if (key != null) {
            intent.putExtra(key, value);
        }
        // setup() runs the activity through create, start and resume, so requests sent at start
        // are already on their way.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void signInAnu() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
        // signIn leaves out user_group, so it is stored here as well.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("user_group", "1");
    }

    @Test
    public void splashShowsThePopupImageAndCloseClosesIt() {
        open(SplashActivity.class, null, null);
        waitFor("popup", () -> dialogWith(R.id.your_image) != null);
        Dialog popup = dialogWith(R.id.your_image);
        ImageView image = popup.findViewById(R.id.your_image);
        // The dialog can show before its image is set, so the image gets a wait of its own.
        waitFor("popup image", () -> image.getDrawable() != null);
        popup.findViewById(R.id.txtclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void versionGateOpensSignUpOrHomeAndRefusesAnOldVersion() {
        SplashActivity splash = open(SplashActivity.class, null, null);
        splash.findViewById(R.id.getstart).performClick();
        // With nobody signed in, Get Started leads to MainActivity.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        signInAnu();
        splash = open(SplashActivity.class, null, null);
        splash.findViewById(R.id.getstart).performClick();
        // Once signed in, the same button leads to HomeActivity instead.
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());

        synchronized (server) {
            // The version reported by the server is changed under its lock; with "1.1" the app
            // shows the update dialog.
            server.version.put("version_name", "1.1");
        }
        splash = open(SplashActivity.class, null, null);
        splash.findViewById(R.id.getstart).performClick();
        waitFor("update dialog", () -> dialogMessage().startsWith("Latest version"));
        // No screen is started while the update dialog is up.
        assertNull(started(splash));
    }

    @Test
    public void offlineGetStartShowsTheSnackbarAndStaysOnSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app counts itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class, null, null);
        splash.findViewById(R.id.getstart).performClick();
        waitFor("snackbar", () -> shows(splash.getWindow().getDecorView(), "Please check your network connectivity"));
        assertNull(started(splash));
    }

    @Test
    public void homeShowsTheUserAndTheExpiredDialogWithTheInstitutesNumber() throws Exception {
        signInAnu();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Counts the timer threads before Home opens, so that getting back to this count after
        // Home is destroyed shows that Home's own timer has ended; timers left by earlier screens
        // are part of the count.
        long timers = timerThreads();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Anu Thomas", ((TextView) header.findViewById(R.id.tv_user)).getText().toString());
        // The header shows the name and mobile number that signIn stored.
        assertEquals("9000000001", ((TextView) header.findViewById(R.id.tv_mob)).getText().toString());

        waitFor("expired dialog", () -> dialogWith(R.id.btn_Call) != null);
        Dialog expired = dialogWith(R.id.btn_Call);
        assertEquals("9876543210", ((TextView) expired.findViewById(R.id.text_dialog)).getText().toString());
        expired.findViewById(R.id.btn_Call).performClick();
        Intent call = started(home);
        // The call button starts a direct call, not a dialer, to the number shown in the dialog.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getData().toString());

        waitFor("chat badge", () -> home.findViewById(R.id.cart_badge) != null
                && "3".equals(((TextView) home.findViewById(R.id.cart_badge)).getText().toString()));
        // the badge asks again at each answer: a second of that runs on the app's one client
        long second = System.currentTimeMillis() + 1000;
        // Only lets time pass while the looper keeps running the polls.
        waitFor("a second of badge polling", () -> System.currentTimeMillis() > second);
        // A thread count below 100 after that second shows the repeated requests do not pile up
        // threads.
        assertTrue(ManagementFactory.getThreadMXBean().getThreadCount() < 100);
        home.onBackPressed();
        // Back asks for confirmation instead of leaving at once.
        assertEquals("Do you want to exit?", dialogMessage());
        // leaving Home ends its slider timer and its badge polling
        screen.pause().stop().destroy();
        // Waits until the timer threads are back to the count taken before Home opened.
        waitFor("slider timer ended", () -> timerThreads() == timers);
        // A quiet main looper after that means the badge poll chain stopped with the screen.
        assertTrue(staysQuiet());
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number, so this counts every
        // live Timer in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void behindTheExpiryCheckAnActiveStudentGetsTheNotificationSlider() throws Exception {
        signInAnu();
        HomeActivity home = open(HomeActivity.class, null, null);
        runCheckIfUserActive(home);
        ViewPager slider = home.findViewById(R.id.viewPager);
        // The slider has one page for each notification the server holds.
        waitFor("notifications", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == server.notifications.size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llbottom).getVisibility());
        // Measuring and laying out make the ViewPager build its page views; before that
        // getChildAt(0) has nothing to return.
        slider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1080, 200);
        TextView page = slider.getChildAt(0).findViewById(R.id.textView);
        slider.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        // Tapping a page shows its text again in a dialog.
        assertEquals(page.getText().toString(), dialogMessage());
    }

    @Test
    public void anInactiveStudentIsSignedOutWithTheServersMessage() throws Exception {
        // Rahul is signed in without a user_group and ends up signed out, as the assertions below
        // check.
        signIn("2", "Rahul Menon", "9000000002", "pass456", "1");
        HomeActivity home = open(HomeActivity.class, null, null);
        runCheckIfUserActive(home);
        Intent login = next(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Signing out sets login_flag to "false" rather than removing it.
        assertEquals("false", new PreferenceHelper(home).getString("login_flag"));
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("inactive"));
    }

    /** The account checks that run once the expiry check has passed, which it never does here. */
    private static void runCheckIfUserActive(HomeActivity home) throws Exception {
        // Found by its name through reflection; renaming the method makes getDeclaredMethod throw
        // NoSuchMethodException and the test fail.
        Method check = HomeActivity.class.getDeclaredMethod("checkIfUserActive");
        check.setAccessible(true);
        check.invoke(home);
    }

    @Test
    public void videosOfASubjectOpenInTheYouTubeOrTheFilePlayer() {
        signInAnu();
        // "v" as the str extra makes the screen list videos; the material test below passes "p"
        // for PDFs.
        OnlineVideoPdfActivity screen = open(OnlineVideoPdfActivity.class, "str", "v");
        Spinner subjects = screen.findViewById(R.id.sp_subject);
        // Four entries in the subject spinner.
        waitFor("subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 4);
        // The list for a subject loads only once one is chosen, so the first subject is picked
        // here.
        subjects.setSelection(1);
        RecyclerView list = screen.findViewById(R.id.recy_awareness);
        waitFor("videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        tapRow(list, 0);
        // A row holding a YouTube id opens the YouTube player with that id.
        Intent youtube = started(screen);
        assertEquals(YoutubevideoActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", youtube.getStringExtra("aware_vedio_url"));
        assertEquals("video", youtube.getStringExtra("act_ivity"));

        tapRow(list, 1);
        Intent file = started(screen);
        assertEquals(Video_view.class.getName(), file.getComponent().getClassName());
        // A row holding a file opens the file player with the file's full URL on the current
        // server.
        assertEquals(APIClient.BASE_URL + "files/lesson1.mp4", file.getStringExtra("aware_vedio_url"));
        assertEquals("1", file.getStringExtra("onbackk"));
    }

    @Test
    public void studyMaterialIsDownloadedShownAndDeletedOnBack() {
        signInAnu();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnlineVideoPdfActivity screen = open(OnlineVideoPdfActivity.class, "str", "p");
        Spinner subjects = screen.findViewById(R.id.sp_subject);
        waitFor("subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 4);
        subjects.setSelection(1);
        RecyclerView list = screen.findViewById(R.id.recy_awareness);
        waitFor("pdfs", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        Intent viewerIntent = started(screen);
        assertEquals(APIClient.BASE_URL + "files/notes.pdf", viewerIntent.getStringExtra("pdf_url"));

        // Builds the viewer from the very intent the list started, so it gets the same pdf_url.
        Pdf_Custom_Viewer viewer = Robolectric.buildActivity(Pdf_Custom_Viewer.class, viewerIntent).setup().get();
        // The progress bar turns GONE once the download is finished.
        waitFor("download", () -> viewer.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        File copy = viewer.getDeletefile();
        assertTrue(copy.length() > 0);
        // The PDF view reports one page for the served file.
        assertEquals(1, viewer.getPdfView().getPageCount());
        viewer.onBackPressed();
        // Back deletes the downloaded copy.
        assertFalse(copy.exists());
        // It also goes back to the list, passing str "p" again so the list opens on PDFs.
        assertEquals("p", started(viewer).getStringExtra("str"));
    }

    @Test
    public void backFromTheYouTubeLessonReportsTheWatchedTime() {
        signInAnu();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubevideoActivity.class)
                .putExtra("videoid", "1").putExtra("aware_vedio_url", "M7lc1UVf-VE").putExtra("act_ivity", "home");
        YoutubevideoActivity player = Robolectric.buildActivity(YoutubevideoActivity.class, intent).setup().get();
        // Moves the app's clock 90 seconds on; the player's position follows that clock, so it is
        // 90 s into a 600 s video.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        player.onBackPressed();
        Intent home = next(player);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The first report the server received.
        Map<String, String> report = server.videoViews.get(0);
        assertEquals("1", report.get("user_id"));
        assertEquals("1", report.get("video_id"));
        assertEquals("600 seconds", report.get("video_duration"));
        assertEquals("90 seconds", report.get("view_time"));
        // 90 of 600 seconds is 15 percent.
        assertEquals("15", report.get("percentage"));
    }

    @Test
    public void chatNeedsASubjectThenShowsTheRepliesAndSendsAMessage() throws Exception {
        signInAnu();
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity chat = screen.get();
        Spinner subjects = chat.findViewById(R.id.sp_chatsubject);
        waitFor("subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 4);
        // The number of stored chat messages before anything is sent.
        int stored = server.chat.size();
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText("Is there a class tomorrow?");
        chat.findViewById(R.id.button_chatbox_send).performClick();
        // A message sent with no subject chosen is refused with "Select Subject".
        waitFor("refusal", () -> shows(chat.getWindow().getDecorView(), "Select Subject"));

        subjects.setSelection(1);
        RecyclerView messages = chat.findViewById(R.id.reyclerview_message_list);
        // Choosing a subject loads its two teacher replies.
        waitFor("teacher replies", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);
        // Loading the replies stores nothing new, so the refused message was never sent.
        assertEquals(stored, server.chat.size());
        // The text typed before is still in the box and is sent now.
        chat.findViewById(R.id.button_chatbox_send).performClick();
        waitFor("sent message listed", () -> messages.getAdapter().getItemCount() == 3);
        synchronized (server) {
            // The server appends what it receives to the end of its chat list, read here under its
            // lock.
            Map<String, String> sent = server.chat.get(server.chat.size() - 1);
            assertEquals("Is there a class tomorrow?", sent.get("mes_message"));
            assertEquals("1", sent.get("mes_chat_type"));
        }

        // a poll that fails while the server is out of reach does not end the polling
        String served = APIClient.BASE_URL;
        // Points the app at a port nothing listens on, so its requests are refused.
        APIClient.BASE_URL = "http://127.0.0.1:" + closedPort() + "/";
        long back = System.currentTimeMillis() + 300;
        waitFor("failed polls", () -> System.currentTimeMillis() > back);
        // Puts the real server back after 300 ms of failing polls.
        APIClient.BASE_URL = served;
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText("Thank you");
        chat.findViewById(R.id.button_chatbox_send).performClick();
        // A count of four shows the chat still works against the server once it is reachable
        // again.
        waitFor("second message listed", () -> messages.getAdapter().getItemCount() == 4);

        // a chat closed other than by back stops polling too
        screen.pause().stop().destroy();
        // Destroying the screen without pressing back still leaves the main looper quiet, so the
        // poll chain has ended.
        assertTrue(staysQuiet());
    }

    private static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port; the socket is closed before returning, so
        // nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
