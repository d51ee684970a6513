// Stand-in for the Firebase Realtime Database client: an immutable query on a path. Each modifier
// returns a new Query. Ordering and filtering follow the real database (see Tree.compareValues).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy; // child path, may be nested ("time/date_time")
    private final Object start, end, equal; // null = not set
    private final int limit; // limitToLast, -1 = not set

    Query(FirebaseDatabase db, List<String> path) {
        this(db, path, null, null, null, null, -1);
    }

    private Query(FirebaseDatabase db, List<String> path, String orderBy,
                  Object start, Object end, Object equal, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.equal = equal;
        this.limit = limit;
    }

    public Query orderByChild(String childPath) {
        return new Query(db, path, childPath, start, end, equal, limit);
    }

    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, end, equal, limit);
    }

    public Query endAt(String value) {
        return new Query(db, path, orderBy, start, value, equal, limit);
    }

    public Query equalTo(double value) {
        return new Query(db, path, orderBy, start, end, value, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, start, end, value, limit);
    }

    public Query limitToLast(int n) {
        return new Query(db, path, orderBy, start, end, equal, n);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(listener);
    }

    /** The query's result for the node at path, as a fresh copy (null when empty). */
    Object select(Object node) {
        if (orderBy == null && start == null && end == null && equal == null && limit < 0) {
            return Tree.copy(node);
        }
        if (!(node instanceof Map)) return null;
        List<String> by = orderBy == null ? null : Tree.split(orderBy);
        List<Map.Entry<String, Object>> kids = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            Object v = by == null ? e.getKey() : Tree.get(e.getValue(), by);
            if ((start == null || Tree.compareValues(v, start) >= 0)
                    && (end == null || Tree.compareValues(v, end) <= 0)
                    && (equal == null || Tree.compareValues(v, equal) == 0)) {
                kids.add(Map.entry((String) e.getKey(), e.getValue()));
            }
        }
        // Stable sort over key-ordered entries, so ties stay in key order.
        if (by != null) {
            kids.sort((a, b) -> Tree.compareValues(Tree.get(a.getValue(), by), Tree.get(b.getValue(), by)));
        }
        if (limit >= 0 && kids.size() > limit) kids = kids.subList(kids.size() - limit, kids.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kids) out.put(e.getKey(), Tree.copy(e.getValue()));
        return out.isEmpty() ? null : out;
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
