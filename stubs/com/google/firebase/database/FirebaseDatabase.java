/*
 * Stand-in for the Firebase Realtime Database SDK and its service (not served by the registries):
 * an in-process store. Values are written with DatabaseReference.setValue, which plays the
 * service's side; value listeners are registered as the project's
 * app.database.events.ValueEventRegistration with a Repo and get the current value on registering
 * and on every write. Nothing is persisted or synced.
 */
package com.google.firebase.database;

import app.database.events.Repo;
import database.ViewCache;

/** The process's database: one Repo holding the values by path. */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The reference at the path; leading and trailing slashes are ignored ("/ratio" is "ratio"). */
    public DatabaseReference getReference(String path) {
        // Unlike Firebase, a path holding '.', '#' or '$' is not rejected.
        return ViewCache.index(this.repo, path.replaceAll("^/+|/+$", ""));
    }
}
