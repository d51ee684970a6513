/*
 * A ViewModel that passes account, auth and fixture-notification actions to AccountRepository.
 * Each action method stores the LiveData that the repository returns in the matching property.
 * Because the property object is replaced instead of given a new value, the view must observe
 * after calling the method. The initial MutableLiveData instances are never set by this class.
 * Most results wrap a Firebase Task, so the observer checks success or failure itself. Fixture
 * subscription flags are kept apart from the repository, in private SharedPreferences named after
 * the package.
 */
package com.evvetro.offside_livefootballupdate.viewModel

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.UserProfileChangeRequest
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Country
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository

class AccountViewModel : ViewModel() {

    // initialise repository
    private val accountRepository = AccountRepository()

    /**
     * Each property is typed as read-only LiveData, so observers cannot post to it, and each one
     * starts empty until its method runs.
     */
    var signUpAuthResult: LiveData<Task<AuthResult>> = MutableLiveData()
    var addUserAuthResult: LiveData<Task<Void>> = MutableLiveData()

    var signInAuthResult: LiveData<Task<AuthResult>> = MutableLiveData()

    var passwordResetEmailResult: LiveData<Task<Void>> = MutableLiveData()

    var user: LiveData<User> = MutableLiveData()

    var updateUserResult: LiveData<Task<Void>> = MutableLiveData()

    var countryList: LiveData<List<Country>> = MutableLiveData()

    var avatars: LiveData<List<String>> = MutableLiveData()

    var updateEmailResult: LiveData<Task<Void>> = MutableLiveData()

    var updatePasswordResult: LiveData<Task<Void>> = MutableLiveData()

    var updateUserProfileResult: LiveData<Task<Void>> = MutableLiveData()

    var subscribeToFixtureResult: LiveData<Task<Void>> = MutableLiveData()

    var unsubscribeFromFixtureResult: LiveData<Task<Void>> = MutableLiveData()

    /**
     * Calling this again swaps in a new LiveData, so an observer still attached to the earlier one
     * gets no further results.
     */
    fun createUserWithEmailAndPassword(activity: Activity, email: String, password: String) {
        signUpAuthResult = accountRepository.createUserWithEmailAndPassword(activity, email, password)
    }

    fun addUser(user: User){
        addUserAuthResult = accountRepository.addUser(user)
    }

    fun updateUserProfile(profileChangeRequest: UserProfileChangeRequest){
        updateUserProfileResult = accountRepository.updateUserProfile(profileChangeRequest)
    }

    fun signInWithEmailAndPassword(activity: Activity, email: String, password: String) {
        signInAuthResult = accountRepository.signInWithEmailAndPassword(activity, email, password)
    }

    fun sendPasswordResetEmail(email: String) {
        passwordResetEmailResult = accountRepository.sendPasswordResetEmail(email)
    }

    /**
     * The uid is passed through unchanged as Any, and user is replaced with the repository's
     * LiveData for that uid.
     */
    fun getUser(uid: Any){
        user = accountRepository.getUser(uid)
    }

    fun updateUser(user: User){
        updateUserResult = accountRepository.updateUser(user)
    }

    fun getCountries(){
        countryList = accountRepository.getCountries()
    }

    fun loadAvatars(){
        avatars = accountRepository.getAvatars()
    }

    fun updateUserEmail(newEmail: String, password: String){
        updateEmailResult = accountRepository.updateUserEmail(newEmail, password)
    }

    fun updateUserPassword(oldPassword: String, newPassword: String){
        updatePasswordResult = accountRepository.updateUserPassword(oldPassword, newPassword)
    }

    /**
     * Only the remote result is stored here, and the local flag is left unchanged, so the caller
     * must also call saveFixtureSubscription to keep the two in step.
     */
    fun subscribeToFixtureNotification(fixtureId: String){
        subscribeToFixtureResult = accountRepository.subscribeToFixtureNotification(fixtureId)
    }

    /**
     * Unsubscribing has its own result property, so subscribe and unsubscribe outcomes can be
     * observed separately.
     */
    fun unsubscribeFromFixtureNotification(fixtureId: String){
        unsubscribeFromFixtureResult = accountRepository.unsubscribeFromFixtureNotification(fixtureId)
    }

    /**
     * apply writes to disk in the background, but the in-memory value is updated at once, so
     * getFixtureSubscription sees it right away.
     */
    fun saveFixtureSubscription(context: Context, fixtureId: String, isSubscribed: Boolean){
        val sharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        with(sharedPref.edit()){
            // The key is the string resource formatted with the package name and fixture id,
            // giving each fixture its own flag; saving the same id again overwrites it.
            putBoolean(context.resources.getString(R.string.text_fixture_subscription, context.packageName, fixtureId), isSubscribed)
            apply()
        }
    }

    /**
     * The key must be built exactly as in saveFixtureSubscription, and a fixture never saved reads
     * as false.
     */
    fun getFixtureSubscription(context: Context, fixtureId: String) : Boolean{
        val sharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return sharedPref.getBoolean(context.getString(R.string.text_fixture_subscription, context.packageName, fixtureId), false)
    }
}
