/*
 * Checks, without the backend, three rules the screens rely on: which mobile numbers pass
 * Constants.isValidMobile, how TestRankAdapter shows a score, and when Constants reports the user
 * id as missing. Scores are checked by parsing a one-row JSON reply with Gson into the model,
 * binding that row through the adapter and reading the text it sets.
 */
package com.renvenia.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvenia.universal.Adapters.TestRankAdapter;
import com.renvenia.universal.Models.TestRanklistModel;
import com.renvenia.universal.Utils.Constants;
import com.renvenia.universal.Utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Rules the jobs rest on: the mobile number check of sign up, log in and profile, the rank list's score and the stored user id. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aMobileNeedsTenToThirteenCharactersAndNotOnlyLetters() {
        // Ten digits pass and so do thirteen characters with a leading "+91"; nine or fourteen
        // characters fail, and eleven letters fail despite the length.
        assertTrue(Constants.isValidMobile("9000000001"));
        assertTrue(Constants.isValidMobile("+919000000001"));
        assertFalse(Constants.isValidMobile("900000001"));
        assertFalse(Constants.isValidMobile("+9190000000012"));
        assertFalse(Constants.isValidMobile("abcdefghijk"));
    }

    @Test
    public void theRankListRoundsADecimalScoreToTwoPlacesAndShowsAWholeOneAsSent() {
        // 66.666… shows as "66.67", and 0.125 shows as "0.12", so an exact half at the third place
        // is not rounded up.
        assertEquals("66.67", scoreShown("66.66666666666667"));
        assertEquals("0.12", scoreShown("0.125"));
        assertEquals("75", scoreShown("75"));
        Locale device = Locale.getDefault();
        // Under the German locale the score still uses a dot, so the formatting does not follow
        // the device locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("66.67", scoreShown("66.66666666666667"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aUserIdCountsAsMissingUntilOneIsStored() {
        // Robolectric starts each test with empty prefs, so the id counts as missing until "1" is
        // stored under PREF_USER_ID.
        assertTrue(Constants.isUserIDNull(RuntimeEnvironment.getApplication()));
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString(Constants.PREF_USER_ID, "1");
        assertFalse(Constants.isUserIDNull(RuntimeEnvironment.getApplication()));
    }

    /**
     * The score is placed into a one-row JSON reply, parsed with Gson and bound through
     * onCreateViewHolder and onBindViewHolder, the same path a RecyclerView takes for a row.
     */
    private static String scoreShown(String score) {
        TestRanklistModel model = new Gson().fromJson("{\"data\":[{\"mtr_id\":\"1\",\"rank\":\"1\",\"score\":\""
                + score + "\",\"student\":\"Anu\",\"class\":\"Class 10\",\"qpaper\":\"Test\"}]}", TestRanklistModel.class);
        TestRankAdapter adapter = new TestRankAdapter(model.getData(), RuntimeEnvironment.getApplication());
        TestRankAdapter.RecyclerviewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        return ((TextView) row.itemView.findViewById(R.id.tv_score)).getText().toString();
    }
}
