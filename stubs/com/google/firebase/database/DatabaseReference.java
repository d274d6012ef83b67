// Stand-in for Firebase's DatabaseReference: a path into the in-memory FirebaseDatabase of stubs/.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Calls back at once, and again whenever anything at or under this path changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Calls back once, with the value at this path now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.read(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stop(listener);
    }

    /** Writes a value (a Map for a node); null removes the node. */
    public void setValue(Object value) {
        database.set(path, value);
    }
}
