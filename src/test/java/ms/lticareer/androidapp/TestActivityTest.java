/*
 * Drives the quiz screen TestActivity on a weekly test stored through DBHelper and opened by its
 * id with type dt. The scoring test answers, revisits and skips questions with the Prev, Next and
 * answer buttons. It then submits and builds TestResultActivity from the intent the quiz started,
 * to check the counts. Another test opens the scratch pad CustomDrawingActivity. Answer buttons
 * are pressed with tap(), navigation buttons with performClick.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ms.lticareer.helper.DBHelper;

public class TestActivityTest extends AppTest {

    /**
     * Stores weekly test 7 with three questions, ids 101 to 103, each with five answers and CAns
     * 2, then opens it.
     */
    private TestActivity openWeeklyTest() throws Exception {
        JSONArray questions = new JSONArray();
        for (int i = 1; i <= 3; i++)
            questions.put(new JSONObject().put("QuestionId", 100 + i).put("Quest", "Question " + i)
                    .put("Ans1", "A" + i).put("Ans2", "B" + i).put("Ans3", "C" + i).put("Ans4", "D" + i)
                    .put("Ans5", "E" + i).put("CAns", "2").put("WeeklyTestId", 7));
        new DBHelper(RuntimeEnvironment.getApplication()).AddWeeklyTest(new JSONObject().put("WeeklyTestId", 7).put("Title", "Maths")
                .put("TestDate_s", "05-Mar-2020").put("QuestionList", questions));
        // data is put as a long, 7L, matching the stored WeeklyTestId.
        Intent intent = new Intent().putExtra("data", 7L).putExtra("type", "dt");
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    /** A finger tap: down and up on the view, then the click it posts. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTestWithNoQuestionsClosesSayingSo() throws Exception {
        new DBHelper(RuntimeEnvironment.getApplication()).AddWeeklyTest(new JSONObject().put("WeeklyTestId", 8)
                .put("Title", "Not set yet").put("TestDate_s", "12-Mar-2020").put("QuestionList", new JSONArray()));
        Intent intent = new Intent().putExtra("data", 8L).putExtra("type", "dt");
        // A test with an empty question list must finish during setup; the toast shown on the way
        // is returned and compared.
        assertEquals("No questions available.", toastAfter(() ->
                assertTrue(Robolectric.buildActivity(TestActivity.class, intent).setup().get().isFinishing())));
    }

    @Test
    public void weeklyTestScoresRightWrongAndSkipped() throws Exception {
        TestActivity test = openWeeklyTest();
        assertEquals("1 / 3", text(test, R.id.tvCounter));
        assertEquals("Question 1", text(test, R.id.tvQuestion));

        test.findViewById(R.id.button6).performClick();          // Prev at the first stays put
        assertEquals("1 / 3", text(test, R.id.tvCounter));

        // Every CAns is 2, which is why button2 counts as right and button4 as wrong.
        tap(test.findViewById(R.id.button2));                    // right
        tap(test.findViewById(R.id.button4));                    // a second tap changes nothing
        // button7 is Next. Question 2 is answered wrong, then question 3 is reached and left
        // unanswered.
        test.findViewById(R.id.button7).performClick();
        tap(test.findViewById(R.id.button4));                    // wrong
        test.findViewById(R.id.button7).performClick();
        assertEquals("3 / 3", text(test, R.id.tvCounter));
        test.findViewById(R.id.button7).performClick();          // Next at the last stays put
        assertEquals("3 / 3", text(test, R.id.tvCounter));

        test.findViewById(R.id.button6).performClick();          // back to the answered second
        assertEquals("Question 2", text(test, R.id.tvQuestion));
        // An answered question's options stay disabled when it is shown again.
        assertFalse(test.findViewById(R.id.button1).isEnabled());
        // button8 submits and starts TestResultActivity.
        test.findViewById(R.id.button8).performClick();

        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
        // Question 1 was right, 2 wrong and 3 skipped, giving total 3, attended 2, correct 1 and
        // incorrect 1; the skipped question counts only in the total.
        assertEquals("3", text(screen, R.id.tvTotal));
        assertEquals("2", text(screen, R.id.tvAttended));
        assertEquals("1", text(screen, R.id.tvCorrect));
        assertEquals("1", text(screen, R.id.tvIncorrect));
    }

    @Test
    public void scratchPadShowsQuestionAndKeepsStroke() throws Exception {
        TestActivity test = openWeeklyTest();
        // button9 opens the scratch pad, which shows the current question.
        test.findViewById(R.id.button9).performClick();
        Intent pad = shadowOf(test).getNextStartedActivity();
        assertEquals(CustomDrawingActivity.class.getName(), pad.getComponent().getClassName());

        Activity drawing = Robolectric.buildActivity(CustomDrawingActivity.class, pad).setup().get();
        assertEquals("Question 1", text(drawing, R.id.tvQuestion));
        CustomDrawingActivity.DrawingView surface = drawing.findViewById(R.id.drawingView);
        assertTrue(surface.path.isEmpty());
        long now = SystemClock.uptimeMillis();
        // A press at 10,10 and a move to 80,60 must add to the path, which started empty.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 60, 0));
        assertFalse(surface.path.isEmpty());
    }
}
