/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: accounts live in this
 * process only, and exist only once created through createUserWithEmailAndPassword.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Tasks come back already complete, unlike Firebase's pending ones; any password length is
 * accepted, failures are plain Exceptions rather than Firebase's typed ones, and no reset email is
 * ever sent.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email)) return Tasks.forException(new Exception("The email address is already in use."));
        passwords.put(email, password);
        return signedIn(email);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email))) return Tasks.forException(new Exception("The email or password is wrong."));
        return signedIn(email);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email)) return Tasks.forException(new Exception("There is no account with this email."));
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(String email) {
        final FirebaseUser user = new FirebaseUser(email);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
