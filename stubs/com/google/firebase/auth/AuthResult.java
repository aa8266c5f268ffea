/*
 * Stand-in for Firebase Auth's sign-in result (firebase-auth), which no registry here serves.
 */
package com.google.firebase.auth;

/**
 * Has no getUser, unlike Firebase's AuthResult.
 */
public interface AuthResult {
}
