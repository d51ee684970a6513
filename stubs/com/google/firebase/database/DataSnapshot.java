// Stand-in for the Firebase Realtime Database client: an immutable copy of a node (or of a query's
// ordered result) taken when the event was delivered. Later writes never change it.
package com.google.firebase.database;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value; // private tree copy; maps iterate in delivery order

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Children in order (key order, or the query's order); null values are never included. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                if (child != null) out.add(new DataSnapshot(child));
            }
        }
        return out;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(Tree.get(value, Tree.split(path)));
    }

    public boolean hasChild(String path) {
        return Tree.get(value, Tree.split(path)) != null;
    }

    /** Fresh plain values: HashMap, ArrayList, String, Boolean, Long, Double; null if absent. */
    public Object getValue() {
        return Tree.toPlain(value);
    }

    /** A fresh object mapped by field name (through Gson); null if the node is absent. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        try {
            return Tree.GSON.fromJson(Tree.toJson(value), valueType);
        } catch (JsonParseException e) {
            throw new DatabaseException("Can't convert value to " + valueType.getName(), e);
        }
    }
}
