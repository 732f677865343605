/*
 * Stand-in for Query of Firebase's Realtime Database client: the listeners of one path of the
 * in-memory tree that FirebaseDatabase holds.
 */
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(getRef(), listener, true);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(getRef(), listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.once(getRef(), listener);
    }

    /**
     * Removes this listener from every path it listens on, not only from this one, unlike the real
     * client, which removes it only at this location.
     */
    public void removeEventListener(ChildEventListener listener) {
        database.remove(listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remove(listener, false);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}
