/*
 * Drives the exam screen under Robolectric against the in-memory database. Each test writes an
 * exam under "examlist", opens it through a real tap on the main screen, then answers by clicking
 * option views. Time moves by idling the main looper, which is how the tests reach each next
 * question and the result dialog. Helpers read view texts and an option's right-hand drawable to
 * check marks, scores and the pass or fail result.
 */
package in.blogspot.geographyans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Examdetail_ActivityTest {
    /** Writes an exam of n questions, whose right answer is always the second option, and opens it from the main screen. */
    private static ActivityController<Examdetail_Activity> openExam(String key, int n) {
        Map<String, Object> exam = new HashMap<>();
        exam.put("title", key);
        // Questions sit under keys "1" to "n" beside a "title" leaf. For n=3 the exam node holds
        // title, 1, 2 and 3.
        for (int i = 1; i <= n; i++) {
            Map<String, Object> question = new HashMap<>();
            question.put("question", "Question " + i);
            for (int option = 1; option <= 4; option++) {
                question.put("option" + option, "Option " + option + " of " + i);
            }
            question.put("answer", "Option 2 of " + i);
            exam.put(String.valueOf(i), question);
        }
        // The exam is written before any screen is built, so the main list already holds the key
        // when open taps it.
        FirebaseDatabase.getInstance().getReference().child("examlist").child(key).setValue(exam);
        // setup() runs create, start and resume, so the screen's listeners are attached and the
        // first question is on screen before any view is read.
        return Robolectric.buildActivity(Examdetail_Activity.class, MainActivityTest.open(R.id.examlist, key)).setup();
    }

    private static Examdetail_Activity startExam(String key, int n) {
        return openExam(key, n).get();
    }

    private static String text(Examdetail_Activity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    private static TextView tap(Examdetail_Activity exam, int id) {
        TextView option = exam.findViewById(id);
        option.performClick();
        return option;
    }

    /** The drawable resource that marks an option, or 0. */
    private static int mark(TextView option) {
        // Index 2 of getCompoundDrawables is the right-hand slot, where the tests expect the right
        // or wrong mark.
        Drawable end = option.getCompoundDrawables()[2];
        return end == null ? 0 : shadowOf(end).getCreatedFromResId();
    }

    private static void nextQuestion() {
        // Three seconds is one question step here. The 2999 ms idle in the first test checks that
        // the step does not come any sooner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void asksEveryQuestionOnceThenShowsTheResult() {
        Examdetail_Activity exam = startExam("Three", 3);
        assertEquals("Exam", exam.getSupportActionBar().getTitle());
        assertEquals("1/3", text(exam, R.id.ExamDetail_TotalQuestion));
        assertEquals("Question 1", text(exam, R.id.ExamDetail_QuestionView));
        assertEquals("Option 4 of 1", text(exam, R.id.ExamDetail_option4));

        assertEquals(R.drawable.rightans, mark(tap(exam, R.id.ExamDetail_option2)));
        // A second tap on an answered question is expected to change nothing: right stays 1 and
        // wrong stays 0.
        tap(exam, R.id.ExamDetail_option1);
        assertEquals("1", text(exam, R.id.total_right));
        assertEquals("0", text(exam, R.id.total_wrong));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals("Question 1", text(exam, R.id.ExamDetail_QuestionView));
        nextQuestion();
        assertEquals("2/3", text(exam, R.id.ExamDetail_TotalQuestion));
        assertEquals("Question 2", text(exam, R.id.ExamDetail_QuestionView));
        // A later change to an earlier question leaves the current one on screen.
        FirebaseDatabase.getInstance().getReference().child("examlist/Three/1/question").setValue("Question 1, edited");
        assertEquals("Question 2", text(exam, R.id.ExamDetail_QuestionView));
        assertEquals(R.drawable.wrongans, mark(tap(exam, R.id.ExamDetail_option1)));
        // After a wrong pick, the right option is expected to be marked as well.
        assertEquals(R.drawable.rightans, mark(exam.findViewById(R.id.ExamDetail_option2)));
        assertEquals("1", text(exam, R.id.total_wrong));

        nextQuestion();
        assertEquals("Question 3", text(exam, R.id.ExamDetail_QuestionView));
        // Marks are expected to be cleared when the next question loads.
        assertEquals(0, mark(exam.findViewById(R.id.ExamDetail_option1)));
        tap(exam, R.id.ExamDetail_option4);
        assertEquals(R.drawable.rightans, mark(exam.findViewById(R.id.ExamDetail_option2)));
        // No dialog yet, because the last answer still waits out its three-second step.
        assertNull(ShadowDialog.getLatestDialog());

        nextQuestion();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // Worked tally: question 1 right, questions 2 and 3 wrong, giving 1 right and 2 wrong. The
        // test expects that to show as FAILED in red.
        assertEquals("3/3", text(exam, R.id.ExamDetail_TotalQuestion));
        assertEquals("FAILED", ((TextView) result.findViewById(R.id.result)).getText().toString());
        assertEquals(Color.RED, ((TextView) result.findViewById(R.id.result)).getCurrentTextColor());
        assertEquals("1", ((TextView) result.findViewById(R.id.rightans)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.wrongans)).getText().toString());
    }

    @Test
    public void passesAtTwelveRightAnswersAndGoesBackToTheMainScreen() {
        // Every answer is right (option 2 each time), and the test expects PASSED in green after
        // the twelfth step.
        Examdetail_Activity exam = startExam("Twelve", 12);
        for (int i = 0; i < 12; i++) {
            tap(exam, R.id.ExamDetail_option2);
            nextQuestion();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("PASSED", ((TextView) result.findViewById(R.id.result)).getText().toString());
        assertEquals(Color.GREEN, ((TextView) result.findViewById(R.id.result)).getCurrentTextColor());

        result.findViewById(R.id.result_back).performClick();
        // The dialog's back button is expected to start MainActivity and finish the exam screen.
        assertEquals(MainActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exam.isFinishing());
    }

    @Test
    public void backInTheMiddleOpensAResultThatBackCannotClose() {
        ActivityController<Examdetail_Activity> controller = openExam("Back", 3);
        Examdetail_Activity exam = controller.get();
        tap(exam, R.id.ExamDetail_option1);
        // Going up before the exam ends is expected to show the result at once. One wrong answer
        // out of three shows FAILED.
        exam.onSupportNavigateUp();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("FAILED", ((TextView) result.findViewById(R.id.result)).getText().toString());
        // The dialog is expected to ignore the back key, so it stays open and the exam screen
        // keeps running.
        result.onBackPressed();
        assertTrue(result.isShowing());
        assertFalse(exam.isFinishing());

        // Leaving before the next question is due drops it.
        result.findViewById(R.id.result_back).performClick();
        // Destroying the screen before the three-second step and then idling past it checks that
        // the counter still reads 1/3.
        controller.pause().stop().destroy();
        nextQuestion();
        assertEquals("1/3", text(exam, R.id.ExamDetail_TotalQuestion));
    }

    @Test
    public void savesAScreenshotAsPng() throws Exception {
        Examdetail_Activity exam = startExam("Screenshot", 1);
        // Renders the question view to a bitmap and writes it to a file, which the test expects to
        // be addressed by a file: URI.
        Uri uri = exam.getLocalBitmapUri(Examdetail_Activity.getScreenshot(exam.findViewById(R.id.ExamDetail_QuestionView)));
        assertEquals("file", uri.getScheme());
        byte[] png = Files.readAllBytes(new File(uri.getPath()).toPath());
        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG, so this checks the format
        // without decoding the image.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void countsDownEachSecond() {
        Examdetail_Activity exam = startExam("Countdown", 1);
        TextView tv = new TextView(exam);
        // 90 seconds shows as 01:30 in minutes and seconds, and as 01:29 one second later.
        exam.reverseTimer(90, tv);
        // As on a device, the first tick comes a moment after the start.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video starts in : 01:30", tv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Video starts in : 01:29", tv.getText().toString());
    }
}
