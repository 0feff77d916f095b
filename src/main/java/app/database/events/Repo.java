package app.database.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.Event;
import events.Node;

/**
 * The data of one database, by location, and the registrations listening to it. A registration
 * gets the current value of its location when it is added, and again on every write there.
 * Events are delivered on the thread that adds or writes.
 */
public class Repo {
    /**
     * Both guarded by this. Data keys are locations, compared with each registration's spec index.
     */
    private final Map<String, Object> data = new HashMap<>();
    private final List<EventRegistration> registrations = new ArrayList<>();

    public void addEventRegistration(EventRegistration eventRegistration) {
        Object value;
        synchronized (this) {
            this.registrations.add(eventRegistration);
            value = this.data.get(eventRegistration.getSpec().getIndex());
        }
        fire(eventRegistration, value);
    }

    /** Stores the value at the location (null deletes it) and fires it to that location's registrations. */
    public void setValue(String location, Object value) {
        List<EventRegistration> targets = new ArrayList<>();
        synchronized (this) {
            // A null value is still fired to the location's registrations, as a Node of null.
            if (value == null) {
                this.data.remove(location);
            } else {
                this.data.put(location, value);
            }
            for (EventRegistration registration : this.registrations) {
                if (registration.getSpec().getIndex().equals(location)) {
                    targets.add(registration);
                }
            }
        }
        // Targets are collected under the lock and fired after it, so a listener that registers or
        // writes cannot change the list while it is iterated.
        for (EventRegistration registration : targets) {
            fire(registration, value);
        }
    }

    /**
     * Registrations that do not respond to VALUE receive nothing.
     */
    private static void fire(EventRegistration registration, Object value) {
        if (registration.respondsTo(Event.EventType.VALUE)) {
            registration.fireEvent(registration.createEvent(new Node(value), registration.getSpec()));
        }
    }
}
