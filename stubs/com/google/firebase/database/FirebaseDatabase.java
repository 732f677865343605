/*
 * Stand-in for Firebase's Realtime Database client (com.google.firebase:firebase-database), which
 * no registry here serves. One in-memory tree per process, no server: a write changes the tree at
 * once, and the listeners at or above or below the written path hear of it on the main thread, as
 * the real client calls them back.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** A leaf value, or a TreeMap of children; null where nothing is stored. Never changed in place. */
    private Object root;
    private final List<Listening> listenings = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    void write(List<String> path, Object value) {
        Object before = root;
        root = with(root, path, 0, normalize(value));
        for (Listening listening : new ArrayList<>(listenings)) {
            Object old = read(before, listening.ref.path);
            Object now = read(root, listening.ref.path);
            if (!Objects.equals(old, now)) {
                deliver(listening, old, now);
            }
        }
    }

    /** The listener first hears the present state, then every later change. */
    void listen(DatabaseReference ref, Object listener, boolean childEvents) {
        Listening listening = new Listening(ref, listener, childEvents);
        listenings.add(listening);
        deliver(listening, null, read(root, ref.path));
    }

    void once(final DatabaseReference ref, final ValueEventListener listener) {
        final Object now = read(root, ref.path);
        post(new Runnable() {
            public void run() {
                listener.onDataChange(new DataSnapshot(ref, now));
            }
        });
    }

    void remove(Object listener, boolean childEvents) {
        for (Listening listening : new ArrayList<>(listenings)) {
            if (listening.listener == listener && listening.childEvents == childEvents) {
                listenings.remove(listening);
            }
        }
    }

    private void deliver(final Listening listening, final Object old, final Object now) {
        post(new Runnable() {
            public void run() {
                if (!listenings.contains(listening)) {
                    return;
                }
                if (listening.childEvents) {
                    childEvents((ChildEventListener) listening.listener, listening.ref, children(old), children(now));
                } else {
                    ((ValueEventListener) listening.listener).onDataChange(new DataSnapshot(listening.ref, now));
                }
            }
        });
    }

    /** Each event names the key of the child before it, in key order, or null for the first. */
    private static void childEvents(ChildEventListener listener, DatabaseReference ref,
                                    Map<String, Object> before, Map<String, Object> after) {
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey())) {
                listener.onChildRemoved(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : after.entrySet()) {
            DataSnapshot child = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
            if (!before.containsKey(entry.getKey())) {
                listener.onChildAdded(child, previous);
            } else if (!before.get(entry.getKey()).equals(entry.getValue())) {
                listener.onChildChanged(child, previous);
            }
            previous = entry.getKey();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object read(Object node, List<String> path) {
        for (String key : path) {
            node = children(node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path; a node left with no children is gone. */
    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(children(node));
        Object child = with(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static class Listening {
        final DatabaseReference ref;
        final Object listener;
        /** One object may listen to both kinds, as firebase-ui-database's FirebaseArray does. */
        final boolean childEvents;

        Listening(DatabaseReference ref, Object listener, boolean childEvents) {
            this.ref = ref;
            this.listener = listener;
            this.childEvents = childEvents;
        }
    }
}
