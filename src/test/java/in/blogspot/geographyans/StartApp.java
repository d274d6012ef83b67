/*
 * Builds the main screen from the database file and prints each list's resource name, followed by
 * its rows, indented.
 */
package in.blogspot.geographyans;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric, its host here, and prints what the main screen lists. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The database calls each listener back at once when it is added, so both lists are
        // already filled by the time setup returns.
        for (int id : new int[] {R.id.examlist, R.id.infolist}) {
            ListView list = main.findViewById(id);
            System.out.println(main.getResources().getResourceEntryName(id) + ":");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
        }
    }
}
