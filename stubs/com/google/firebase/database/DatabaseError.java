/*
 * Stand-in for DatabaseError of Firebase's Realtime Database client. The in-memory tree has no
 * server to refuse a read, so nothing makes one; the app shows getMessage(), firebase-ui-database
 * links to toException().
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
