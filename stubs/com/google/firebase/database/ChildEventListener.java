/*
 * Stand-in for ChildEventListener of Firebase's Realtime Database client. previousChildName is the
 * key of the child before this one, or null for the first. The in-memory tree orders children by
 * key alone, so onChildMoved is never called.
 */
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
