/*
 * Links a ValueEventListener to value events for one repo and query spec. It accepts only VALUE
 * events and builds a DataEvent whose snapshot wraps the node's data under the query's index. It
 * then passes that event to the listener unless the registration has been removed. Equality and
 * hashing use listener, repo and spec together, while isSameListener compares the listener alone,
 * so one listener on two queries gives two unequal registrations that still count as the same
 * listener. withSpec keeps repo and listener and swaps only the query.
 */
package app.database.events;

import events.DataEvent;
import events.Event;
import events.Node;
import events.QuerySpec;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import database.ViewCache;

public class ValueEventRegistration extends EventRegistration {
    public final ValueEventListener listener;
    public final Repo repo;
    public final QuerySpec spec;

    public ValueEventRegistration(Repo repo, ValueEventListener valueEventListener, QuerySpec querySpec) {
        this.repo = repo;
        this.listener = valueEventListener;
        this.spec = querySpec;
    }

    @Override
    public boolean respondsTo(Event.EventType eventType) {
        return eventType == Event.EventType.VALUE;
    }

    @Override
    public DataEvent createEvent(Node node, QuerySpec querySpec) {
        // The index comes from the querySpec argument, not from this.spec, so the snapshot follows
        // whatever query the caller passes.
        return new DataEvent(Event.EventType.VALUE, this, ViewCache.view(ViewCache.index(this.repo, querySpec.getIndex()), node.getData()), null);
    }

    @Override
    public void fireEvent(DataEvent dataEvent) {
        // A removed registration drops data events, but fireCancel below has no such check and
        // still delivers cancellations.
        if (!isRemoved()) {
            this.listener.onDataChange(dataEvent.getSnapshot());
        }
    }

    @Override
    public void fireCancel(DatabaseError databaseError) {
        this.listener.onCancelled(databaseError);
    }

    @Override
    public String toString() {
        return "ValueEventRegistration";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ValueEventRegistration) {
            ValueEventRegistration valueEventRegistration = (ValueEventRegistration) obj;
            return valueEventRegistration.listener.equals(this.listener) && valueEventRegistration.repo.equals(this.repo) && valueEventRegistration.spec.equals(this.spec);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the three hashes with 31 in the same fields equals compares, so equal
        // registrations hash alike.
        return (((this.listener.hashCode() * 31) + this.repo.hashCode()) * 31) + this.spec.hashCode();
    }

    @Override
    public boolean isSameListener(EventRegistration eventRegistration) {
        // Repo and spec are ignored here, unlike equals.
        if ((eventRegistration instanceof ValueEventRegistration) && ((ValueEventRegistration) eventRegistration).listener.equals(this.listener)) {
            return true;
        }
        return false;
    }

    @Override
    public QuerySpec getSpec() {
        return this.spec;
    }

    @Override
    public EventRegistration withSpec(QuerySpec querySpec) {
        // Builds a new registration rather than changing this one, whose spec is final.
        return new ValueEventRegistration(this.repo, this.listener, querySpec);
    }
}
