package com.google.firebase.database;

/** For the tests: a database whose server refuses every one-time read, as its rules may. */
public class RefusingDatabase extends FirebaseDatabase {

    @Override
    void once(DatabaseReference ref, ValueEventListener listener) {
        listener.onCancelled(new DatabaseError("Permission denied"));
    }
}
