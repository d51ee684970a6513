// Stand-in for the Firebase Realtime Database client: unchecked error, thrown e.g. when a snapshot
// cannot be mapped onto the requested class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
