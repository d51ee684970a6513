package com.evvetro.offside_livefootballupdate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import com.google.firebase.database.FirebaseDatabase;
import java.util.HashMap;
import java.util.Map;

/** Helpers for tests: write the stand-in database and read LiveData the way an observer does. */
public final class TestData {
    private TestData() {}

    /** Replaces the node at path (null deletes it). */
    public static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A map from alternating keys and values; nested maps are written the same way. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Observes forever, lets the main looper run, and returns the latest value. */
    public static <T> T latest(LiveData<T> liveData) {
        liveData.observeForever(value -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return liveData.getValue();
    }
}
