/*
 * Exercises the discussion screens against the shared stub. Doubts and replies posted through
 * AppHttpHelper as another user, id 1, must appear after a sync or a refresh. The ask and reply
 * dialogs must reject missing fields and submit under the signed-in student. Titles carry
 * System.nanoTime, so rows left on the stub by other tests never match.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.DBHelper;
import ms.lticareer.helper.WebServices;

public class DoubtTest extends AppTest {

    /** What another student's app posts to the service. */
    private static JSONObject post(Activity activity, String url, JSONObject body) throws Exception {
        // Puts the other student's id and name into the body it is given, so each helper post is
        // attributed to user 1, not to the signed-in student.
        return new AppHttpHelper(activity).postResponse(url, body.put("SystemUserId", 1).put("SystemUserName", "Other Student"));
    }

    private static long postDoubt(Activity activity, String title, String text) throws Exception {
        // The stub answers AddDoubt with a Doubts array whose first entry holds the new id; tests
        // compare that id with stored or listed doubts.
        return post(activity, WebServices.AddDoubt, new JSONObject().put("Title", title).put("DoubtText", text))
                .getJSONArray("Doubts").getJSONObject(0).getLong("DoubtId");
    }

    /** Fills the open ask/reply dialog and presses Send. */
    private static void send(String title, String text) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opens the ask or reply dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.etDoubtText)).setText(text);
        dialog.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void doubtsFetchedAsTheScreenRotatesAreStored() throws Exception {
        ActivityController<DoubtActivity> doubts = Robolectric.buildActivity(DoubtActivity.class);
        long id = postDoubt(doubts.get(), "Averages " + System.nanoTime(), "Mean of 4, 8 and 12?");
        // Setup starts the doubt sync, but its background work runs only after the screen is
        // destroyed. The stored last doubt id then equals the posted id only if results are saved
        // without a live screen.
        rotateWhileBusy(doubts, doubts::setup);
        assertEquals(id, new DBHelper(RuntimeEnvironment.getApplication()).getLastDoubtId());
    }

    @Test
    public void doubtsSyncAskRefreshAndOpenReplies() throws Exception {
        Activity doubts = Robolectric.buildActivity(DoubtActivity.class).get();
        // signIn stores the last name Student, so the doubt sent below must be labelled "(from
        // Ravi Student)".
        signIn(doubts, "Ravi");
        String earlier = "Profit " + System.nanoTime();
        postDoubt(doubts, earlier, "Cost price?");
        doubts = Robolectric.buildActivity(DoubtActivity.class).setup().get();
        ListView list = doubts.findViewById(R.id.MainList);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(rows(list, R.id.tv).contains(earlier));

        String mine = "Percentages " + System.nanoTime();
        doubts.findViewById(R.id.btnAskDoubt).performClick();
        // An empty text is refused with a toast; the next send fills the latest dialog again.
        assertEquals("All the information is mandatory.", toastAfter(() -> send(mine, "")));
        assertEquals("Discussion submitted successfully.", toastAfter(() -> send(mine, "How is 15% of 80 worked out?")));
        // The date column is read at the index of this title in the title column, because the list
        // also holds doubts from other tests.
        assertTrue(rows(list, R.id.dt).get(rows(list, R.id.tv).indexOf(mine)).endsWith("(from Ravi Student)"));

        String theirs = "Ratios " + System.nanoTime();
        postDoubt(doubts, theirs, "What is 3:4 as a fraction?");
        // A doubt posted after the screen loaded stays hidden until Refresh fetches it again.
        assertFalse(rows(list, R.id.tv).contains(theirs));
        doubts.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> rows(list, R.id.tv).contains(theirs));

        list.performItemClick(null, rows(list, R.id.tv).indexOf(theirs), 0);
        DoubtResponseActivity replies = next(doubts, DoubtResponseActivity.class);
        assertEquals(theirs, text(replies, R.id.tvTitle));
        assertEquals("What is 3:4 as a fraction?", text(replies, R.id.tvDoubtText));
    }

    @Test
    public void repliesSyncForTheirDoubtAndAreSent() throws Exception {
        Activity probe = Robolectric.buildActivity(DoubtActivity.class).get();
        signIn(probe, "Nita");
        long otherId = postDoubt(probe, "Area", "Circle area?");
        long doubtId = postDoubt(probe, "Speed", "km/h to m/s?");
        post(probe, WebServices.AddResponseDoubt, new JSONObject().put("DoubtId", doubtId).put("ResponseText", "Multiply by 5/18."));
        post(probe, WebServices.AddResponseDoubt, new JSONObject().put("DoubtId", otherId).put("ResponseText", "Pi r squared."));

        // Only replies to doubtId may show. The reply posted to otherId, "Pi r squared.", proves
        // the list is filtered by the DoubtId extra.
        DoubtResponseActivity replies = Robolectric.buildActivity(DoubtResponseActivity.class,
                new Intent().putExtra("DoubtId", doubtId).putExtra("Title", "Speed")).setup().get();
        ListView list = replies.findViewById(R.id.MainList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Multiply by 5/18."), rows(list, R.id.tv));

        replies.findViewById(R.id.btnSend).performClick();
        // On the reply dialog only the text is required, hence a different message than on the ask
        // dialog.
        assertEquals("Details is mandatory.", toastAfter(() -> send("", "")));
        assertEquals("Discussion submitted successfully.", toastAfter(() -> send("", "Thanks, that works.")));
        // The earlier reply plus the one just sent make two rows.
        assertEquals(2, rows(list, R.id.tv).size());
        assertTrue(rows(list, R.id.dt).toString().contains("(from Nita Student)"));
    }
}
