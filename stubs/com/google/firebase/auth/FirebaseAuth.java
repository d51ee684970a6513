// Stand-in for the Firebase sign-in service: email/password accounts kept in memory for the life
// of the process (static state, nothing persisted, no email is ever sent). Every call finishes at
// once and returns an already completed Task; the signed-in user is set before it returns.
// Failures: malformed email or wrong password -> FirebaseAuthInvalidCredentialsException,
// password under 6 characters -> FirebaseAuthWeakPasswordException, email already registered ->
// FirebaseAuthUserCollisionException, unknown email -> FirebaseAuthInvalidUserException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static final Map<String, FirebaseUser> accounts = new HashMap<>(); // by lower-cased email
    private static FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * An empty email or password gives a failed Task in this stub, while the real FirebaseAuth
     * throws IllegalArgumentException at once. A null email here throws NullPointerException from
     * trim().
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Exception error = checkEmail(email);
        if (error == null) error = checkPassword(password);
        if (error == null && accounts.containsKey(key(email))) {
            error = new FirebaseAuthUserCollisionException("The email address is already in use by another account.");
        }
        if (error != null) return Tasks.forException(error);
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        currentUser = new FirebaseUser(uid, email, password);
        accounts.put(key(email), currentUser);
        return Tasks.forResult(new AuthResult());
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Exception error = findAccount(email);
        if (error != null) return Tasks.forException(error);
        FirebaseUser user = accounts.get(key(email));
        if (!user.password.equals(password)) return Tasks.forException(wrongPassword());
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        Exception error = findAccount(email);
        return error != null ? Tasks.forException(error) : Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    static Exception checkEmail(String email) {
        return EMAIL.matcher(email.trim()).matches() ? null
                : new FirebaseAuthInvalidCredentialsException("The email address is badly formatted.");
    }

    static Exception checkPassword(String password) {
        return password.length() >= 6 ? null
                : new FirebaseAuthWeakPasswordException("The given password is invalid. [ Password should be at least 6 characters ]");
    }

    static Exception wrongPassword() {
        return new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password.");
    }

    private static Exception findAccount(String email) {
        Exception error = checkEmail(email);
        if (error == null && !accounts.containsKey(key(email))) {
            error = new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        return error;
    }
}
