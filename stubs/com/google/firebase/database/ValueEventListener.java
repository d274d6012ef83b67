// Stand-in for Firebase's ValueEventListener, called by the in-memory FirebaseDatabase of stubs/.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
