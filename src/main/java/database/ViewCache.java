package database;

import app.database.events.Repo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

/** Turns a repo location into its reference, and a reference plus its data into a snapshot. */
public final class ViewCache {
    /**
     * Only static helpers here; no instances.
     */
    private ViewCache() {
    }

    /**
     * Each call builds a new reference; nothing is kept between calls.
     */
    public static DatabaseReference index(Repo repo, String location) {
        return new DatabaseReference(repo, location);
    }

    public static DataSnapshot view(DatabaseReference reference, Object data) {
        return new DataSnapshot(reference, data);
    }
}
