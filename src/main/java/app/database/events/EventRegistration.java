package app.database.events;

import com.google.firebase.database.DatabaseError;

import events.DataEvent;
import events.Event;
import events.Node;
import events.QuerySpec;

/**
 * One listener registered at one location of a Repo. The Repo builds events through createEvent
 * and hands them to fireEvent; once removed, a registration drops the events that still arrive.
 */
public abstract class EventRegistration {
    /**
     * Volatile so a removal made on one thread is seen by the thread firing events. Only
     * setRemoved writes it, and only to true, so removal is final.
     */
    private volatile boolean removed;

    public abstract boolean respondsTo(Event.EventType eventType);

    public abstract DataEvent createEvent(Node node, QuerySpec querySpec);

    public abstract void fireEvent(DataEvent dataEvent);

    public abstract void fireCancel(DatabaseError databaseError);

    public abstract boolean isSameListener(EventRegistration eventRegistration);

    public abstract QuerySpec getSpec();

    public abstract EventRegistration withSpec(QuerySpec querySpec);

    public boolean isRemoved() {
        return this.removed;
    }

    public void setRemoved() {
        this.removed = true;
    }
}
