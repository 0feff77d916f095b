package events;

/** Something a registration is told about; its type says which kind of listener wants it. */
public interface Event {
    /**
     * VALUE is the only kind of event this interface names.
     */
    enum EventType {
        VALUE
    }
}
