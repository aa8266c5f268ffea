/*
 * Stand-in for Firebase Auth's credential (firebase-auth), a sign-in service that no registry here
 * serves: it holds the Google id token that GoogleAuthProvider was given.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
