/*
 * Checks that the info screen opened from the main list shows the text at its page node. It also
 * checks that the screen follows each later write, shows empty text once the node is removed, and
 * stops following after it is destroyed.
 */
package in.blogspot.geographyans;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    @Test
    public void showsThePageAndFollowsItsChangesUntilClosed() {
        DatabaseReference page = FirebaseDatabase.getInstance().getReference().child("appdetails").child("Contact");
        // Writing before the screen is built means the first callback already carries the text.
        page.setValue("Mail us.");
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, MainActivityTest.open(R.id.infolist, "Contact")).setup();
        InfoActivity info = controller.get();
        TextView details = info.findViewById(R.id.infodetails);

        assertEquals("Contact", info.getSupportActionBar().getTitle());
        assertEquals("Mail us.", details.getText().toString());
        page.setValue("Write to us.");
        assertEquals("Write to us.", details.getText().toString());
        // null removes the node, and the screen is expected to show empty text rather than "null".
        page.setValue(null);
        assertEquals("", details.getText().toString());

        // After destroy, a write must not reach the view, so the text stays empty.
        controller.pause().stop().destroy();
        page.setValue("Call us.");
        assertEquals("", details.getText().toString());
    }
}
