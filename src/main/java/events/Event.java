package events;

/** Something a registration is told about; its type says which kind of listener wants it. */
public interface Event {
    enum EventType {
        CHILD_REMOVED, CHILD_ADDED, CHILD_MOVED, CHILD_CHANGED, VALUE
    }

    EventType getEventType();
}
