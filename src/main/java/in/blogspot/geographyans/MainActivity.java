/*
 * Builds the main screen from two database nodes, turning each top-level key under a node into a
 * row of its list. Tapping a row starts a target screen and passes that key as a string extra.
 * Each list stays live, because a listener rebuilds it whenever its node changes.
 */
package in.blogspot.geographyans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The exams under "examlist" open Examdetail_Activity; the pages under "appdetails" open InfoActivity.
        listKeys(R.id.examlist, "examlist", Examdetail_Activity.class, "key");
        listKeys(R.id.infolist, "appdetails", InfoActivity.class, "ops");
    }

    /**
     * Wires one ListView to one node. The adapter is shared by the click listener and the data
     * listener, so a tap at position p sends whatever key the latest snapshot put at p.
     */
    private void listKeys(int listId, String node, final Class<?> target, final String extra) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(listId);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping "Rivers" in the exam list starts Examdetail_Activity with
                // extra "key" set to "Rivers", as MainActivityTest checks.
                startActivity(new Intent(MainActivity.this, target).putExtra(extra, adapter.getItem(position)));
            }
        });
        FirebaseDatabase.getInstance().getReference().child(node).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first makes each snapshot replace the rows instead of appending to
                // them, so a removed key disappears and a repeated callback adds no duplicates.
                adapter.clear();
                // A missing node (null) or a leaf value is not a Map, so the list is left empty.
                // Only child names are listed, never their values.
                if (snapshot.getValue() instanceof Map) {
                    adapter.addAll(((Map<String, Object>) snapshot.getValue()).keySet());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
