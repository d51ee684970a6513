/*
 * Exposes a Firebase database query as lifecycle-aware LiveData holding the latest snapshot. The
 * query listener is attached when the LiveData gains active observers and removed when it loses
 * them. Each snapshot received becomes the new value. A cancelled listen is only logged.
 */
package com.evvetro.offside_livefootballupdate.service.livedata;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class FirebaseLiveData extends LiveData<DataSnapshot> {

    private static final String LOG_TAG = "FirebaseLiveData";

    /**
     * One listener instance is kept so that removeEventListener detaches the same object that
     * addValueEventListener attached.
     */
    private final EventListener listener = new EventListener();

    private Query query;

    public FirebaseLiveData(DatabaseReference query) {
        this.query = query;
    }

    public FirebaseLiveData(Query query) {
        this.query = query;
    }

    @Override
    protected void onActive() {
        Log.d(LOG_TAG, "onActive");
        query.addValueEventListener(listener);
    }

    @Override
    protected void onInactive() {
        Log.d(LOG_TAG, "onInactive");
        query.removeEventListener(listener);
    }

    private class EventListener implements ValueEventListener {

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // setValue must run on the main thread, where Firebase delivers these callbacks on
            // Android by default.
            setValue(snapshot);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // The value stays at the last snapshot, and observers receive no notification of the
            // error.
            Log.e(LOG_TAG, "Can't listen to query " + query, error.toException());
        }
    }

}
