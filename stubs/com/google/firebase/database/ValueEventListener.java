/*
 * Stand-in for the Firebase Realtime Database SDK and its service (not served by the registries);
 * see FirebaseDatabase.
 */
package com.google.firebase.database;

/** Told the value at a path (on registering and on each write), or that listening was cancelled. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
