// Stand-in for Firebase's base exception type: a plain checked exception carrying a message.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
