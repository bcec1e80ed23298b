/*
 * Drives ListActivity through its seven selections against the stub: each list syncs, is stored
 * through DBHelper, and must show the same rows offline. Further tests check a sync that outlives
 * a rotated screen and locale-independent dates. They also cover requests only for newer rows, a
 * test stored once when sent twice, and what a tapped row opens. ROWS holds the expected titles,
 * indexed by selection.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ms.lticareer.helper.DBHelper;

public class ListActivityTest extends AppTest {

    /**
     * Builds the screen for one selection and waits until the list has an adapter, which is set
     * once its rows are ready.
     */
    static ListView open(int selection) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("selection", selection)).setup().get();
        ListView list = screen.findViewById(R.id.MainList);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * With no active network, ConnectionDetector reports offline, so screens use stored rows only.
     * Nothing restores the network within the test.
     */
    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Clicks with the row's own view, then reads the started intent from the application, since
     * open returns the list and not the screen.
     */
    private static Intent tap(ListView list, int position) throws InterruptedException {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Selection 4 titles join the test date, as day-month-year without leading zeros, to the
     * title.
     */
    private static final List<List<String>> ROWS = Arrays.asList(
            Arrays.asList("Current affairs: week 3", "Current affairs: week 2", "Current affairs: week 1"),
            Arrays.asList("Clerk exam results", "Police recruitment exam"),
            Arrays.asList("Bank PO vacancies", "Talati recruitment 2026", "Railway group D"),
            Arrays.asList("General Knowledge", "Reasoning"),
            Arrays.asList("15-11-2026:Weekly test 2", "8-11-2026:Weekly test 1"),
            Arrays.asList("Gujarat Government Exam", "Central Government Exam"),
            Arrays.asList("Last month revision plan", "Three month plan"));

    @Test
    public void eachListSyncsStoresAndShowsOffline() throws Exception {
        for (int selection = 0; selection <= 6; selection++)
            assertEquals("selection " + selection, ROWS.get(selection), rows(open(selection), R.id.tv));
        // Events also show their dates, and weekly tests show their question counts in a second
        // column.
        assertEquals(Arrays.asList("25-10-2026", "10-10-2026"), rows(open(1), R.id.dt));
        assertEquals(Arrays.asList("Questions : 2", "Questions : 3"), rows(open(4), R.id.tvTitle));

        // Every list is then rebuilt from storage alone, and must match in rows and order.
        offline();
        for (int selection = 0; selection <= 6; selection++)
            assertEquals("offline " + selection, ROWS.get(selection), rows(open(selection), R.id.tv));
    }

    @Test
    public void aSyncOutlivingItsRotatedScreenIsStillStored() throws Exception {
        ActivityController<ListActivity> events = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("selection", 1));
        // The events sync's background work runs only after the screen is destroyed; reading the
        // list offline proves the rows still reached the database.
        rotateWhileBusy(events, events::setup);
        offline();
        assertEquals(ROWS.get(1), rows(open(1), R.id.tv));
    }

    @Test
    public void serverDatesReadTheSameInAnyDeviceLanguage() throws Exception {
        Locale before = Locale.getDefault();
        // Server dates such as 09-Nov-2026 carry English month names; under a Gujarati default
        // locale the rows must still read 25-10-2026.
        Locale.setDefault(new Locale("gu", "IN"));
        try {
            assertEquals(Arrays.asList("25-10-2026", "10-10-2026"), rows(open(1), R.id.dt));
        } finally {
            // Restored in finally so later tests in the same process keep the original locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void reopeningAsksOnlyForNewerRows() throws Exception {
        // News id 2 is stored first. The screen then shows the stub's week 3 followed by this row,
        // not weeks 2 and 1, so only ids above 2 were requested.
        new DBHelper(RuntimeEnvironment.getApplication()).AddWeeklyNews(new JSONObject().put("WeeklyNewsId", 2)
                .put("NewsTitle", "Stored before").put("FileName", "http://x.example/a.pdf").put("CreatedOn_s", "09-Nov-2026"));
        assertEquals(Arrays.asList("Current affairs: week 3", "Stored before"), rows(open(0), R.id.tv));
    }

    @Test
    public void aTestSentAgainIsStoredOnce() throws Exception {
        open(4);
        // Uses the same WeeklyTestId 2 as the synced test. Storing it again must leave the offline
        // question counts at 2 and 3.
        JSONObject again = new JSONObject().put("WeeklyTestId", 2).put("Title", "Weekly test 2").put("TestDate_s", "15-Nov-2026")
                .put("QuestionList", new JSONArray().put(new JSONObject().put("QuestionId", 2004).put("Quest", "100 / 4 = ?")
                        .put("Ans1", "20").put("Ans2", "25").put("Ans3", "40").put("Ans4", "50").put("Ans5", "24")
                        .put("CAns", "2").put("WeeklyTestId", 2)));
        new DBHelper(RuntimeEnvironment.getApplication()).AddWeeklyTest(again);
        offline();
        assertEquals(Arrays.asList("Questions : 2", "Questions : 3"), rows(open(4), R.id.tvTitle));
    }

    @Test
    public void tappingRowsOpensFilesLinksTestsAndMaterial() throws Exception {
        // Files, links and plans open as view intents whose data is the URL. The second plan row
        // is checked only for its action.
        assertEquals("http://acmeacademy.example/Uploads/news/week3.pdf", tap(open(0), 0).getDataString());
        assertEquals("http://acmeacademy.example/Uploads/events/clerk.pdf", tap(open(1), 0).getDataString());
        assertEquals("http://jobs.acmeacademy.example/bank-po", tap(open(2), 0).getDataString());
        assertEquals("http://acmeacademy.example/Uploads/plan/revision.pdf", tap(open(6), 0).getDataString());
        assertEquals(Intent.ACTION_VIEW, tap(open(6), 1).getAction());

        // Row 1 of selection 3 is Reasoning, whose topics list their question counts. Tapping
        // Series opens TestActivity in question bank mode.
        Intent section = tap(open(3), 1);
        Activity topics = Robolectric.buildActivity(SubListActivity.class, section).setup().get();
        ListView topicList = topics.findViewById(R.id.MainList);
        assertEquals(Arrays.asList("Analogy", "Series"), rows(topicList, R.id.tv));
        assertEquals(Arrays.asList("Questions : 1", "Questions : 2"), rows(topicList, R.id.tvTitle));
        Intent bank = tap(topicList, 1);
        assertEquals("qb", bank.getStringExtra("type"));
        Activity test = Robolectric.buildActivity(TestActivity.class, bank).setup().get();
        assertEquals("2, 4, 8, 16, ?", text(test, R.id.tvQuestion));
        // The counter reads 1 of 2, matching the two questions listed for Series.
        assertEquals("1 / 2", text(test, R.id.tvCounter));

        // Row 1 of selection 5 is Central Government Exam, whose material list holds one PDF.
        Intent centralExams = tap(open(5), 1);
        Activity material = Robolectric.buildActivity(SubMaterialActivity.class, centralExams).setup().get();
        ListView materialList = material.findViewById(R.id.MainList);
        assertEquals(Arrays.asList("Indian polity"), rows(materialList, R.id.tv));
        assertEquals("http://acmeacademy.example/Uploads/material/polity.pdf", tap(materialList, 0).getDataString());
    }
}
