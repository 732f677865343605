/* Stand-in for DatabaseException of Firebase's Realtime Database client. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
