/*
 * Shows the text stored in the Firebase Realtime Database node appdetails/<ops>, with the "ops"
 * intent extra also used as the toolbar title. onCreate attaches a live listener that writes the
 * node's value into one text view, and onDestroy detaches it.
 */
package in.blogspot.geographyans;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class InfoActivity extends AppCompatActivity {
    DatabaseReference iref;
    String ops;
    TextView details;
    ValueEventListener listener;
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The intent must carry "ops", since it names both the database node and the screen title.
        ops = getIntent().getStringExtra("ops");
        iref = FirebaseDatabase.getInstance().getReference().child("appdetails").child(ops);

        Toolbar toolbar = findViewById(R.id.tbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ops);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        details = findViewById(R.id.infodetails);
        // The listener stays attached while the screen is open, so the text refreshes whenever the
        // node changes.
        listener = iref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // A missing or removed node leaves the text empty.
                details.setText(snapshot.getValue() == null ? "" : snapshot.getValue().toString());

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops further updates from reaching the views of a closed screen.
        iref.removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

}
