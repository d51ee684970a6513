/*
 * Wraps the app's account, profile, notification and preference operations behind one repository
 * that hands results to callers as LiveData. Each asynchronous Firebase Auth, Realtime Database or
 * Messaging call gets a fresh MutableLiveData, and its completion listener posts the finished Task
 * into it, so observers see exactly one Task per call once it settles. Database reads instead wrap
 * a FirebaseLiveData source in Transformations.map with one of the private deserializers, which
 * turns every emitted DataSnapshot into model objects. Theme and home-switch settings are stored
 * synchronously in SharedPreferences named after the package.
 */
package com.evvetro.offside_livefootballupdate.service.repository

import android.app.Activity
import android.content.Context

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.livedata.FirebaseLiveData
import com.evvetro.offside_livefootballupdate.service.model.Country
import com.evvetro.offside_livefootballupdate.service.model.User

class AccountRepository {
    /**
     * Shared auth instance; every operation on the signed-in user depends on its current state.
     */
    private val firebaseAuth = FirebaseAuth.getInstance()

    /**
     * The listener is bound to the activity, so Task removes it when the activity stops; a result
     * that finishes after that is never posted and observers see nothing.
     */
    fun createUserWithEmailAndPassword(activity: Activity,
                                       email: String,
                                       password: String): LiveData<Task<AuthResult>> {
        val task = MutableLiveData<Task<AuthResult>>()
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity) {
                    task?.value = it
                }
        return task
    }

    fun updateUserProfile(profileChangeRequest: UserProfileChangeRequest)
            : LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        // With no signed-in user nothing is started and the returned LiveData never gets a value.
        firebaseAuth.currentUser?.updateProfile(profileChangeRequest)
                ?.addOnCompleteListener {
                    task?.value = it
                }
        return task
    }

    fun addUser(user: User): LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        // setValue replaces the whole node under the uid, so any field that is null in the User is
        // removed from the stored record.
        FirebaseDatabase.getInstance().reference.child("v3/users/${user.uid}")
                .setValue(user)?.addOnCompleteListener {
                    task?.value = it
                }
        return task
    }

    /**
     * Unlike addUser, only non-null fields are written; stored fields that are null in the User
     * keep their current values.
     */
    fun updateUser(user: User): LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        val map = HashMap<String, Any>()
        // A null uid skips the write entirely, and the returned LiveData stays empty.
        user.uid?.let { uid ->
            run {
                user.name?.let {
                    map.put("v3/users/$uid/name", it)
                }
                user.email?.let {
                    map.put("v3/users/$uid/email", it)
                }
                user.country?.let {
                    map.put("v3/users/$uid/country", it)
                }
                user.image_path?.let {
                    map.put("v3/users/$uid/image_path", it)
                }
                user.favTeam?.let {
                    map.put("v3/users/$uid/favTeam", it)
                }
                user.favTeams?.let {
                    map.put("v3/users/$uid/favTeams", it)
                }
                user.favLeagues?.let {
                    map.put("v3/users/$uid/favLeagues", it)
                }
                // Keys are full paths from the root, so all the collected fields go out in one
                // multi-path update that succeeds or fails as a whole.
                FirebaseDatabase.getInstance().reference.updateChildren(map)
                        ?.addOnCompleteListener {
                            task?.value = it
                        }
            }
        }
        return task
    }

    fun signInWithEmailAndPassword(activity: Activity,
                                   email: String,
                                   password: String): LiveData<Task<AuthResult>> {
        val task = MutableLiveData<Task<AuthResult>>()
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity) {
                    task?.value = it
                }
        return task
    }

    /**
     * Completion is posted whatever the outcome; callers check isSuccessful on the Task.
     */
    fun sendPasswordResetEmail(email: String): LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        firebaseAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener {
                    task?.value = it
                }
        return task
    }

    /**
     * Each snapshot the listener emits is mapped again, so observers get a new User whenever the
     * node changes.
     */
    fun getUser(uid: Any): LiveData<User> {
        val reference = FirebaseDatabase.getInstance().reference
                .child("v3/users/${uid}")
        return Transformations.map(FirebaseLiveData(reference), UserDeserializer())
    }

    /**
     * Children arrive sorted by their name field, and CountriesDeserializer keeps that order in
     * the list.
     */
    fun getCountries(): LiveData<List<Country>> {
        val query = FirebaseDatabase.getInstance()
                .reference.child("v3/countries")
                .orderByChild("name")
        return Transformations.map(FirebaseLiveData(query), CountriesDeserializer())
    }

    fun getAvatars(): LiveData<List<String>> {
        val reference = FirebaseDatabase.getInstance().reference.child("v3/avatars")
        return Transformations.map(FirebaseLiveData(reference), AvatarsDeserializer())
    }

    /**
     * Needs a signed-in user with an email; otherwise no Task is ever posted.
     */
    fun updateUserEmail(newEmail: String, password: String): LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.email?.let { email ->
                val credential = EmailAuthProvider.getCredential(email,
                        password)

                // Re-authenticate with the current password before changing the email
                user.reauthenticate(credential)
                        .addOnCompleteListener {
                            // On a failed re-authentication the failed Task itself is posted and
                            // the email stays unchanged; on success the observer sees only the
                            // outcome of updateEmail.
                            if (it.isSuccessful) {
                                user.updateEmail(newEmail)
                                        .addOnCompleteListener {
                                            task?.value = it
                                        }
                            } else {
                                task?.value = it
                            }
                        }
            }
        }
        return task
    }

    /**
     * Follows the same re-authenticate-then-update chain as updateUserEmail, with the old password
     * as the credential.
     */
    fun updateUserPassword(oldPassword: String, newPassword: String)
            : LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.email?.let { email ->
                val credential = EmailAuthProvider.getCredential(email,
                        oldPassword)
                // Re-authenticate with the old password before setting the new one
                user.reauthenticate(credential)
                        .addOnCompleteListener {
                            if (it.isSuccessful) {
                                user.updatePassword(newPassword)
                                        .addOnCompleteListener { task?.value = it }
                            } else {
                                task?.value = it
                            }
                        }
            }
        }
        return task
    }

    /**
     * The fixture id is used directly as the messaging topic name, and
     * unsubscribeFromFixtureNotification must receive the same id to undo it.
     */
    fun subscribeToFixtureNotification(fixtureId: String): LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        FirebaseMessaging.getInstance().subscribeToTopic(fixtureId)
                .addOnCompleteListener {
                    task?.value = it
                }
        return task
    }

    fun unsubscribeFromFixtureNotification(fixtureId: String): LiveData<Task<Void>> {
        val task = MutableLiveData<Task<Void>>()
        FirebaseMessaging.getInstance().unsubscribeFromTopic(fixtureId)
                .addOnCompleteListener {
                    task?.value = it
                }
        return task
    }

    /**
     * The key is the string resource formatted with the package name as its argument, and
     * getSelectedAppTheme builds the same key; apply writes to disk asynchronously.
     */
    fun saveSelectedAppTheme(context: Context, theme: Int) {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        preferences.edit()
                .putInt(context.resources.getString(R.string.text_app_theme, context.packageName), theme)
                .apply()
    }

    /**
     * Returns -1 when no theme has been saved yet.
     */
    fun getSelectedAppTheme(context: Context): Int {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return preferences
                .getInt(context.resources.getString(R.string.text_app_theme, context.packageName), -1)
    }

    /**
     * Stored under a key built the same way as the theme key, in the same preferences file.
     */
    fun saveHomeSwitchSelectedPosition(context: Context, position: Int) {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        preferences.edit()
                .putInt(context.resources.getString(R.string.text_home_switch_selected_position, context.packageName)
                        , position)
                .apply()
    }

    /**
     * Defaults to position 0 when nothing has been saved.
     */
    fun getHomeSwitchSelectedPosition(context: Context): Int {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return preferences
                .getInt(context.resources.getString(R.string.text_home_switch_selected_position, context.packageName), 0)
    }

    /**
     * Maps a user node to a User; getValue yields null when the node does not exist, so the
     * LiveData can emit null.
     */
    private class UserDeserializer : Function<DataSnapshot, User> {
        override fun apply(dataSnapshot: DataSnapshot): User? {
            return dataSnapshot.getValue(User::class.java)
        }
    }

    /**
     * Builds a new list on every snapshot, one Country per child in query order.
     */
    private class CountriesDeserializer : Function<DataSnapshot, List<Country>> {
        override fun apply(dataSnapshot: DataSnapshot): List<Country> {
            val items = ArrayList<Country>()
            for (snapshot in dataSnapshot.children) {
                // The non-null assertion throws if a child cannot be read as a Country.
                items.add(snapshot?.getValue(Country::class.java)!!)
            }
            return items
        }
    }

    /**
     * Reads each avatar child as plain text rather than as a model.
     */
    private class AvatarsDeserializer : Function<DataSnapshot, List<String>> {
        override fun apply(dataSnapshot: DataSnapshot): List<String> {
            val items = ArrayList<String>()
            for (snapshot in dataSnapshot.children) {
                // A child with a null value becomes the text "null", because toString on a null
                // value returns that string.
                items.add(snapshot?.value.toString())
            }
            return items
        }
    }
}
