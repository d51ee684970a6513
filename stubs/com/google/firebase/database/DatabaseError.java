// Stand-in for the Firebase Realtime Database client: the error passed to onCancelled. The
// in-memory database never cancels a listener, so nothing creates one outside this package.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, null);
    }
}
