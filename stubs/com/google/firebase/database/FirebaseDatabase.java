// Stand-in for the Firebase Realtime Database client: one in-memory JSON tree per process, loaded
// on the first getInstance() from the JSON file named by the system property
// "firebase.database.file" (default "stubs/sample-database.json", relative to the working
// directory); a missing file gives an empty database. Nothing is saved back to the file.
//
// Listener delivery: a value listener gets the current value when it is added, and again after
// every write at, under or above its path. Each delivery runs synchronously when the caller is on
// the main Looper's thread (or when there is no main Looper, as in a plain JVM); otherwise it is
// posted to the main Looper. Writes from the main thread therefore reach the listeners before
// setValue/updateChildren returns. The snapshot is taken when the delivery runs.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(load());
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    private static Object load() {
        Path file = Paths.get(System.getProperty("firebase.database.file", "stubs/sample-database.json"));
        if (!Files.exists(file)) return null;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return Tree.fromJson(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void addListener(Query query, ValueEventListener listener) {
        Registration r = new Registration(query, listener);
        synchronized (this) {
            registrations.add(r);
        }
        deliver(r);
    }

    synchronized void removeListener(ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    /** Applies all writes (path -> tree node, null deletes) at once, then notifies listeners. */
    void write(Map<List<String>, Object> writes) {
        List<Registration> hit = new ArrayList<>();
        synchronized (this) {
            writes.forEach((path, value) -> root = Tree.put(root, path, 0, value));
            for (Registration r : registrations) {
                for (List<String> path : writes.keySet()) {
                    if (related(path, r.query.path)) {
                        hit.add(r);
                        break;
                    }
                }
            }
        }
        for (Registration r : hit) deliver(r);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private void deliver(Registration r) {
        Runnable run = () -> {
            DataSnapshot snapshot;
            synchronized (this) {
                if (!registrations.contains(r)) return; // removed before a posted delivery ran
                snapshot = new DataSnapshot(r.query.select(Tree.get(root, r.query.path)));
            }
            r.listener.onDataChange(snapshot);
        };
        Looper main = Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread()) run.run();
        else new Handler(main).post(run);
    }
}
