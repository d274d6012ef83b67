/*
 * Checks that the main screen lists database keys and that a tap starts the matching screen with
 * the key as an extra. Its open helper is shared with the other screen tests.
 */
package in.blogspot.geographyans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Taps the item on the main screen, as a user would, and gives the intent it starts. */
    static Intent open(int listId, String item) {
        // Each call builds a new main screen, so it reads the database as it stands at that
        // moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(listId);
        // Only rows equal to item are clicked. If none matches, no activity starts and the
        // returned intent is null.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsExamsAndInfoPagesAndOpensThem() {
        // Writing a child of "Rivers" creates the Rivers node, so Rivers appears as a key of
        // examlist.
        FirebaseDatabase.getInstance().getReference().child("examlist/Rivers/title").setValue("Rivers");
        FirebaseDatabase.getInstance().getReference().child("appdetails/Help").setValue("Tap an exam.");

        Intent exam = open(R.id.examlist, "Rivers");
        assertEquals(Examdetail_Activity.class.getName(), exam.getComponent().getClassName());
        assertEquals("Rivers", exam.getStringExtra("key"));
        Intent info = open(R.id.infolist, "Help");
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Help", info.getStringExtra("ops"));
    }
}
