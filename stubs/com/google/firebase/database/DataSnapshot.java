/*
 * Stand-in for DataSnapshot of Firebase's Realtime Database client: the value of one path of the
 * in-memory tree at one moment.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A leaf's value, or a Map of the children's values for a node. */
    public Object getValue() {
        return value;
    }

    /** The value itself where it is of that type; else a bean filled through its setters. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        try {
            T bean = valueType.getConstructor().newInstance();
            for (DataSnapshot child : getChildren()) {
                for (Method setter : valueType.getMethods()) {
                    if (setter.getName().equalsIgnoreCase("set" + child.getKey()) && setter.getParameterTypes().length == 1) {
                        setter.invoke(bean, child.getValue());
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(e.toString());
        }
    }

    /** In key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : FirebaseDatabase.children(value).entrySet()) {
            children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
        }
        return children;
    }
}
