// Stand-in for the Firebase Realtime Database client: callback for value events (see
// FirebaseDatabase for when and on which thread it is called).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
