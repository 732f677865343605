/*
 * Stand-in for DatabaseReference of Firebase's Realtime Database client: one path of the
 * in-memory tree that FirebaseDatabase holds.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    private static long lastPushId;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** Keys may not hold '.', '#', '$', '[' or ']', as in the real client. */
    public DatabaseReference child(String pathString) {
        if (pathString.matches("(?s).*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid path: " + pathString);
        }
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis() * 1000);
            return child(String.format("-%016x", lastPushId));
        }
    }

    /** A String, a number or a Map; null deletes the node. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** All data is local already. */
    public void keepSynced(boolean keepSynced) {
    }
}
