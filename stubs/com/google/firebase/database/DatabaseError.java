// Stand-in for Firebase's DatabaseError; the in-memory FirebaseDatabase of stubs/ never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
}
