package events;

import app.database.events.EventRegistration;

import com.google.firebase.database.DataSnapshot;

/** An event carrying a snapshot of the data, for the registration that created it. */
public class DataEvent implements Event {
    private final EventType eventType;
    private final EventRegistration eventRegistration;
    private final DataSnapshot snapshot;
    private final String prevName;

    public DataEvent(EventType eventType, EventRegistration eventRegistration, DataSnapshot snapshot, String prevName) {
        this.eventType = eventType;
        this.eventRegistration = eventRegistration;
        this.snapshot = snapshot;
        this.prevName = prevName;
    }

    @Override
    public EventType getEventType() {
        return this.eventType;
    }

    public EventRegistration getEventRegistration() {
        return this.eventRegistration;
    }

    public DataSnapshot getSnapshot() {
        return this.snapshot;
    }

    /** The key of the previous sibling for child events; null for VALUE events. */
    public String getPreviousName() {
        return this.prevName;
    }
}
