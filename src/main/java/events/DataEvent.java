package events;

import app.database.events.EventRegistration;

import com.google.firebase.database.DataSnapshot;

/** An event carrying a snapshot of the data, for the registration that created it. */
public class DataEvent implements Event {
    /**
     * The event's only state; getSnapshot returns it as given.
     */
    private final DataSnapshot snapshot;

    public DataEvent(EventType eventType, EventRegistration eventRegistration, DataSnapshot snapshot, String prevName) {
        this.snapshot = snapshot;
    }

    public DataSnapshot getSnapshot() {
        return this.snapshot;
    }
}
