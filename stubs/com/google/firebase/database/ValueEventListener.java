/*
 * Stand-in for the Firebase Realtime Database's listener (firebase-database), which no registry
 * here serves.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /**
     * Never called: the in-memory tree refuses no read.
     */
    void onCancelled(DatabaseError error);
}
