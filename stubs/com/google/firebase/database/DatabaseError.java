/*
 * Stand-in for the Firebase Realtime Database SDK and its service (not served by the registries);
 * see FirebaseDatabase.
 */
package com.google.firebase.database;

/** Why a listener was cancelled (e.g. access denied). */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
