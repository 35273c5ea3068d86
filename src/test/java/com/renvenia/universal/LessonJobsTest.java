/*
 * Covers today's class tile, the live class list, recorded live classes and the video lesson
 * screen, each against the ServerTest backend. A list or tile is tapped, the intent it starts is
 * checked, and that intent is then used to build Video_view, so extras flow from one screen to the
 * next as they would on a device. Playback is faked through the VideoView shadow's duration and a
 * seek, and on Back the screen reports the viewing to the server. The test then reads that report
 * from the server's videoViews or liveVideoViews list.
 */
package com.renvenia.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renvenia.universal.Utils.APIClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

/** Today's class, live classes, recorded live classes and the video file lesson. */
public class LessonJobsTest extends ServerTest {

    /**
     * Reads a TextView's text as a String from any view tree, such as a window's decor view or a
     * list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Plays to position ms of a video of duration ms, presses Back and waits for the screen it returns to. */
    private static Intent backAfterPlayback(Video_view v, int duration, int position) {
        // The shadow's duration is set before the seek so the reported position falls inside a
        // known length.
        VideoView vv = v.findViewById(R.id.videoView);
        shadowOf(vv).setDuration(duration);
        vv.seekTo(position);
        v.onBackPressed();
        // next gives the intent started on Back, which shows where the screen returns to after
        // reporting.
        Intent back = next(v);
        assertTrue(v.isFinishing());
        return back;
    }

    @Test
    public void todaysFileClassOpensVideoViewAndBackWithoutDurationReturnsHome() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
        // Moving video 2 to today's date makes it the lesson behind today's class tile.
        for (Map<String, String> vid : server.videos)
            if (vid.get("vid_id").equals("2")) vid.put("vid_date", LocalDate.now().toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ac6).performClick();
        Intent play = next(home);
        assertEquals(Video_view.class.getName(), play.getComponent().getClassName());

        Video_view v = Robolectric.buildActivity(Video_view.class, play).setup().get();
        assertEquals("Work and Energy", text(v.getWindow().getDecorView(), R.id.tv_vtitle));
        assertEquals(LocalDate.now().toString(), text(v.getWindow().getDecorView(), R.id.tv_vdate));
        assertEquals(APIClient.BASE_URL + "files/lesson1.mp4",
                shadowOf((VideoView) v.findViewById(R.id.videoView)).getVideoURIString());
        // Not prepared yet: no duration, so nothing is reported and Back returns Home at once.
        v.onBackPressed();
        assertEquals(HomeActivity.class.getName(), started(v).getComponent().getClassName());
        assertTrue(server.videoViews.isEmpty());
    }

    @Test
    public void liveClassesOfTheStudentsClassAreListedAndARowOpensItsLink() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
        LiveClassActivity a = Robolectric.buildActivity(LiveClassActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_liveclass);
        waitFor("live classes", () -> rv.getAdapter() != null);
        // The second row is tapped, so the link started is the Chemistry one.
        tapRow(rv, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Physics doubt session", text(rv.getChildAt(0), R.id.tv_aware_tilte));
        assertEquals("Chemistry revision", text(rv.getChildAt(1), R.id.tv_aware_tilte));
        Intent link = started(a);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://meet.example.com/class10-chemistry", link.getDataString());
    }

    @Test
    public void noLiveClassesShowsTheNoDataMessageAndOkReturnsHome() {
        signIn("3", "Meera Nair", "9000000003", "pass789", "2");
        // Removing every live class of class "2" leaves Meera's class with none, which brings up
        // the message dialog.
        server.liveClasses.removeIf(c -> c.get("lc_class").equals("2"));
        LiveClassActivity a = Robolectric.buildActivity(LiveClassActivity.class).setup().get();
        waitFor("message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No data were found", text(d.getWindow().getDecorView(), android.R.id.message));
        // The negative button of the message dialog leads back to Home.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void recordedLiveClassPlaysInVideoViewAndBackReportsItAsLiveVideo() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
        LiveVideoActivity a = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_livevideo);
        waitFor("recorded classes", () -> rv.getAdapter() != null);
        tapRow(rv, 0);
        Intent play = started(a);
        assertEquals(Video_view.class.getName(), play.getComponent().getClassName());
        assertEquals(APIClient.BASE_URL + "files/lesson1.mp4", play.getStringExtra("aware_vedio_url"));
        assertEquals("Physics live recording", play.getStringExtra("aware_title"));

        Video_view v = Robolectric.buildActivity(Video_view.class, play).setup().get();
        // 90,000 of 600,000 ms is reported as "90 seconds" of "600 seconds" and 15 percent.
        Intent back = backAfterPlayback(v, 600_000, 90_000);
        assertEquals(LiveVideoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Map.of("user_id", "1", "video_id", "1", "video_duration", "600 seconds",
                "view_time", "90 seconds", "percentage", "15"), server.liveVideoViews.get(0));
        // A recorded live class is reported only to liveVideoViews, never to videoViews.
        assertTrue(server.videoViews.isEmpty());
    }

    @Test
    public void videoLessonBackReportsWatchedTimeAndReturnsToTheVideoList() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
        // The intent is built by hand with onbackk "1", which makes Back return to the video list
        // instead of Home.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), Video_view.class)
                .putExtra("videoid", "2").putExtra("onbackk", "1")
                .putExtra("aware_date", "2026-01-12").putExtra("aware_title", "Work and Energy")
                .putExtra("awre_description", "Recorded lesson")
                .putExtra("aware_vedio_url", APIClient.BASE_URL + "files/lesson1.mp4");
        Video_view v = Robolectric.buildActivity(Video_view.class, play).setup().get();
        assertEquals("Recorded lesson", text(v.getWindow().getDecorView(), R.id.tv_vdescription));
        // 8,500 ms shows as "08 seconds" and 5,300 ms as "05 seconds", whole seconds padded to two
        // digits; 5,300 of 8,500 ms is 62.35 percent, reported as 62.
        Intent back = backAfterPlayback(v, 8_500, 5_300);
        assertEquals(OnlineVideoPdfActivity.class.getName(), back.getComponent().getClassName());
        // The extra str "v" is checked so the returning list opens on its videos.
        assertEquals("v", back.getStringExtra("str"));
        assertEquals(Map.of("user_id", "1", "video_id", "2", "video_duration", "08 seconds",
                "view_time", "05 seconds", "percentage", "62"), server.videoViews.get(0));
    }
}
