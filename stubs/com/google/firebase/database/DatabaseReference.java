// Stand-in for the Firebase Realtime Database client: a location in the in-memory tree. Writes are
// applied at once and return an already completed Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    /** path may have several segments, e.g. "v3/users/abc". */
    public DatabaseReference child(String childPath) {
        return new DatabaseReference(db, append(childPath));
    }

    /** Replaces the node; null (or an empty list/object) deletes it. */
    public Task<Void> setValue(Object value) {
        db.write(Collections.singletonMap(path, Tree.fromObject(value)));
        return Tasks.forResult(null);
    }

    /** Sets each key (a path relative to this reference) in one atomic write. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(append(e.getKey()), Tree.fromObject(e.getValue()));
        }
        db.write(writes);
        return Tasks.forResult(null);
    }

    private List<String> append(String childPath) {
        List<String> out = new ArrayList<>(path);
        out.addAll(Tree.split(childPath));
        return out;
    }
}
