/*
 * Stand-in for the Firebase Realtime Database's error (firebase-database), which no registry here
 * serves. The in-memory tree refuses no read, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
