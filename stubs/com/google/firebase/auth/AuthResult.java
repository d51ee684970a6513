// Stand-in for the Firebase sign-in service: result of a successful sign-up or sign-in. The app
// never reads it; the signed-in user is FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
