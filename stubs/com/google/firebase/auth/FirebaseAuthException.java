// Stand-in for the Firebase sign-in service: error for a base of the sign-in errors.
package com.google.firebase.auth;

public class FirebaseAuthException extends com.google.firebase.FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
