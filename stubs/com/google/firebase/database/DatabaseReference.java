/*
 * Stand-in for the Firebase Realtime Database SDK and its service (not served by the registries);
 * see FirebaseDatabase.
 */
package com.google.firebase.database;

import app.database.events.Repo;
import app.database.events.ValueEventRegistration;
import events.QuerySpec;

/** One path of the database: listen to its value or write it. */
public class DatabaseReference {
    private final Repo repo;
    private final String path;

    public DatabaseReference(Repo repo, String path) {
        this.repo = repo;
        this.path = path;
    }

    /** The listener gets the current value now and every later write; returns the listener. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        this.repo.addEventRegistration(new ValueEventRegistration(this.repo, listener, new QuerySpec(this.path)));
        return listener;
    }

    /** Writes the value here (null deletes it) and tells this path's listeners. */
    public void setValue(Object value) {
        // Firebase's setValue returns a Task; this one returns nothing.
        this.repo.setValue(this.path, value);
    }
}
