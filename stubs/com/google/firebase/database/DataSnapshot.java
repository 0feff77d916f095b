/*
 * Stand-in for the Firebase Realtime Database SDK and its service (not served by the registries);
 * see FirebaseDatabase.
 */
package com.google.firebase.database;

/** The value at one path when an event was made; exists() is false when there was none. */
public class DataSnapshot {
    private final Object value;

    /**
     * ref is ignored; Firebase's snapshot keeps it for getRef().
     */
    public DataSnapshot(DatabaseReference ref, Object value) {
        this.value = value;
    }

    public boolean exists() {
        return this.value != null;
    }

    public Object getValue() {
        return this.value;
    }
}
