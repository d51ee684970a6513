// Stand-in for the Firebase sign-in service: an in-memory account (see FirebaseAuth). Every call
// finishes at once and returns an already completed Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private String email;
    String password;
    private String displayName;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.displayName;
        return Tasks.forResult(null);
    }

    /** Succeeds only for this user's email (any case) and current password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!FirebaseAuth.key(credential.email).equals(FirebaseAuth.key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "The supplied credentials do not correspond to the previously signed in user."));
        }
        if (!password.equals(credential.password)) return Tasks.forException(FirebaseAuth.wrongPassword());
        return Tasks.forResult(null);
    }

    public Task<Void> updateEmail(String newEmail) {
        Exception error = FirebaseAuth.checkEmail(newEmail);
        FirebaseUser owner = FirebaseAuth.accounts.get(FirebaseAuth.key(newEmail));
        if (error == null && owner != null && owner != this) {
            error = new FirebaseAuthUserCollisionException("The email address is already in use by another account.");
        }
        if (error != null) return Tasks.forException(error);
        FirebaseAuth.accounts.remove(FirebaseAuth.key(email));
        email = newEmail;
        FirebaseAuth.accounts.put(FirebaseAuth.key(email), this);
        return Tasks.forResult(null);
    }

    /**
     * Unlike Firebase, which can reject a password or email change with
     * FirebaseAuthRecentLoginRequiredException when the last sign-in is too old, this stub never
     * requires a recent sign-in before updating.
     */
    public Task<Void> updatePassword(String newPassword) {
        Exception error = FirebaseAuth.checkPassword(newPassword);
        if (error != null) return Tasks.forException(error);
        password = newPassword;
        return Tasks.forResult(null);
    }
}
