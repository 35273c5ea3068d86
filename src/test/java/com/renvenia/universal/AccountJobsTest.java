/*
 * Drives the sign-up, log-in, profile and log-out screens under Robolectric against the in-process
 * backend that ServerTest provides, then checks both what the screens show and what reached that
 * backend's lists. Each test builds its activity, types into fields through type, clicks, and
 * waits on background replies with waitFor before asserting. Screen changes are checked through
 * assertOpened, which needs the leaving activity to finish first. Reads of the server's
 * collections are wrapped in synchronized (server), so they hold the same lock as whatever else
 * locks on that object while it handles requests.
 */
package com.renvenia.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.renvenia.universal.Utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sign up, log in, log out and profile, against the backend replacement. */
public class AccountJobsTest extends ServerTest {

    /**
     * A new helper is made on each call over the application context, so each read sees whatever
     * the app has just stored rather than a cached copy.
     */
    private static PreferenceHelper prefs() {
        return new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Toasts come from callbacks of background requests, so the latest toast text is polled until
     * it matches instead of being read once.
     */
    private static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the leaving activity is finishing, then compares the class name of the intent
     * reported by started with the expected activity.
     */
    private static void assertOpened(Activity from, Class<?> to) {
        waitFor(to.getSimpleName(), from::isFinishing);
        assertEquals(to.getName(), started(from).getComponent().getClassName());
    }

    /**
     * The class list is filled from a server reply, so the spinner is polled until it holds count
     * entries; on sign-up the count includes the "Select Class" entry at position 0.
     */
    private static Spinner classes(Activity a, int count) {
        Spinner sp = a.findViewById(R.id.sp_class);
        waitFor("classes", () -> sp.getCount() == count);
        return sp;
    }

    @Test
    public void signUpStoresTheStudentThenLogin() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three entries are the "Select Class" placeholder plus two classes, so position 2 picked
        // below is stored on the server as class "2".
        Spinner sp = classes(a, 3);
        assertEquals("Select Class", sp.getItemAtPosition(0));
        type(a, R.id.et_name, "Nila Das");
        type(a, R.id.et_mobile, "9000000009");
        type(a, R.id.et_address, "Kochi");
        type(a, R.id.et_password, "secret1");
        sp.setSelection(2);
        a.findViewById(R.id.btn_signup).performClick();
        assertOpened(a, LoginActivity.class);
        // The newest student is the last entry of the list, and its fields are joined into one
        // string so a single assertion shows every mismatch at once.
        synchronized (server) {
            Map<String, String> s = server.students.get(server.students.size() - 1);
            assertEquals("[Nila Das, 9000000009, Kochi, secret1, 2]", "[" + s.get("st_name") + ", " + s.get("st_mobile")
                    + ", " + s.get("st_address") + ", " + s.get("st_password") + ", " + s.get("st_class") + "]");
        }
    }

    @Test
    public void signUpRefusesMissingOrInvalidInputAndATakenMobile() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner sp = classes(a, 3);
        // Each click fails at the first rule not yet met: an empty name, then a five-digit mobile,
        // then no class (a toast instead of a field error), then a mobile that is already
        // registered.
        a.findViewById(R.id.btn_signup).performClick();
        assertNotNull(error(a, R.id.et_name));
        type(a, R.id.et_name, "Nila Das");
        type(a, R.id.et_mobile, "12345");
        a.findViewById(R.id.btn_signup).performClick();
        assertNotNull(error(a, R.id.et_mobile));
        type(a, R.id.et_mobile, "9000000001");
        type(a, R.id.et_address, "Kochi");
        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.btn_signup).performClick();
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast());
        sp.setSelection(1);
        a.findViewById(R.id.btn_signup).performClick();
        waitForToast("Mobile number already registered");
        assertFalse(a.isFinishing());
        synchronized (server) {
            // The refused sign-up leaves the count at three students, the same number as before
            // any click.
            assertEquals(3, server.students.size());
        }
        a.findViewById(R.id.tv_login).performClick();
        assertOpened(a, LoginActivity.class);
    }

    @Test
    public void logInStoresTheKeysAndOpensHome() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_mobile, "9000000001");
        type(a, R.id.et_password, "pass123");
        a.findViewById(R.id.btn_login).performClick();
        assertOpened(a, HomeActivity.class);
        // Values are joined with '|' in this key order, so the expected string also shows that
        // login_flag is stored as the text "true" and the class id and its name under separate
        // keys.
        String[] keys = {"login_flag", "user_id", "user_name", "user_class", "user_classname", "user_password", "user_email", "mobile", "user_group"};
        StringBuilder stored = new StringBuilder();
        for (String k : keys) {
            stored.append(prefs().getString(k)).append('|');
        }
        assertEquals("true|1|Anu Thomas|1|Class 10|pass123|anu@example.com|9000000001|1|", stored.toString());
        synchronized (server) {
            // Log-in also marks the account as signed in on the server, which the
            // already-logged-in refusal below depends on.
            assertTrue(server.signedIn.contains("1"));
        }
    }

    @Test
    public void logInRefusesBadInputWrongPasswordAndAnAccountSignedInElsewhere() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten letters meet the length but not the content rule, so the mobile field gets the error
        // before the password is looked at.
        type(a, R.id.et_mobile, "abcdefghij");
        a.findViewById(R.id.btn_login).performClick();
        assertNotNull(error(a, R.id.et_mobile));
        type(a, R.id.et_mobile, "9000000001");
        a.findViewById(R.id.btn_login).performClick();
        assertNotNull(error(a, R.id.et_password));
        type(a, R.id.et_password, "wrong");
        a.findViewById(R.id.btn_login).performClick();
        waitForToast("Invalid mobile number or password");
        synchronized (server) {
            // Marking student 1 as signed in elsewhere makes the correct password fail with its
            // own message.
            server.signedIn.add("1");
        }
        type(a, R.id.et_password, "pass123");
        a.findViewById(R.id.btn_login).performClick();
        waitForToast("This account is already logged in on another device");
        assertFalse(a.isFinishing());
        // An unset key reads back as an empty string, so this shows the refused log-in stored
        // nothing.
        assertEquals("", prefs().getString("login_flag"));
        a.findViewById(R.id.tv_signup).performClick();
        assertOpened(a, MainActivity.class);
    }

    @Test
    public void profileChangeIsStoredOnTheServerAndInThePrefs() {
        // Meera is signed in with class "2"; her email is put into prefs separately because the
        // profile form reads it from there.
        signIn("3", "Meera Nair", "9000000003", "pass789", "2");
        prefs().putString("user_email", "meera@example.com");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile spinner has two entries and no placeholder, so class "2" shows as position 1
        // and position 0 chosen later saves class "1", named "Class 10".
        Spinner sp = classes(a, 2);
        assertEquals("Meera Nair|9000000003|meera@example.com|1", ((EditText) a.findViewById(R.id.et_name)).getText() + "|"
                + ((EditText) a.findViewById(R.id.et_mobile)).getText() + "|" + ((EditText) a.findViewById(R.id.et_email)).getText()
                + "|" + sp.getSelectedItemPosition());
        type(a, R.id.et_mobile, "12");
        a.findViewById(R.id.btn_save).performClick();
        assertNotNull(error(a, R.id.et_mobile));
        type(a, R.id.et_mobile, "9000000001");
        a.findViewById(R.id.btn_save).performClick();
        // A mobile owned by another student is refused, and the stored mobile stays "9000000003".
        waitForToast("Mobile number already used by another student");
        assertEquals("9000000003", prefs().getString("mobile"));
        type(a, R.id.et_name, "Meera N");
        type(a, R.id.et_mobile, "9000000033");
        type(a, R.id.et_email, "meera@new.com");
        sp.setSelection(0);
        a.findViewById(R.id.btn_save).performClick();
        waitForToast("Profile updated");
        synchronized (server) {
            Map<String, String> s = server.student("3");
            // The email typed in the form comes back from the server in st_address, the same field
            // sign-up fills with the address.
            assertEquals("Meera N|9000000033|meera@new.com|1",
                    s.get("st_name") + "|" + s.get("st_mobile") + "|" + s.get("st_address") + "|" + s.get("st_class"));
        }
        assertEquals("Meera N|9000000033|meera@new.com|1|Class 10", prefs().getString("user_name") + "|" + prefs().getString("mobile")
                + "|" + prefs().getString("user_email") + "|" + prefs().getString("user_class") + "|" + prefs().getString("user_classname"));
        a.findViewById(R.id.iv_back).performClick();
        assertOpened(a, HomeActivity.class);
    }

    /** Opens Home signed in as the first seed student; the expiry check's dialog comes up. */
    private HomeActivity homeBehindExpiredDialog() {
        signIn("1", "Anu Thomas", "9000000001", "pass123", "1");
        synchronized (server) {
            server.signedIn.add("1");
        }
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("expired dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog) != null);
        return h;
    }

    /**
     * After log-out login_flag reads "false", not the empty string of a never-signed-in state, and
     * the server no longer lists student 1 as signed in.
     */
    private void assertSignedOut(HomeActivity h) {
        assertOpened(h, LoginActivity.class);
        assertEquals("false", prefs().getString("login_flag"));
        synchronized (server) {
            assertFalse(server.signedIn.contains("1"));
        }
    }

    @Test
    public void logOutFromTheDrawerOrTheExpiredDialogEndsInLogin() {
        HomeActivity h = homeBehindExpiredDialog();
        NavigationView nav = h.findViewById(R.id.nav_view);
        // The drawer's log-out item opens an AlertDialog, whose positive button is what ends the
        // session.
        h.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedOut(h);

        // A second Home is opened for the other path, because the first one has already finished.
        h = homeBehindExpiredDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertSignedOut(h);
    }
}
