/* Plain stand-in for FirebaseUser of Firebase sign-in: the signed-in email. */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
