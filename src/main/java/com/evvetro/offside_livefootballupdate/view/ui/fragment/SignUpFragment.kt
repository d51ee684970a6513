/*
 * Runs an email-and-password sign-up screen: the sign-up button reads the name, email and password
 * fields, validates them locally, then asks AccountViewModel to create the account and observes
 * the result LiveData. On success it sets the profile display name and stores a User record
 * carrying the locally saved favorite teams and leagues; once that record is added, the host
 * activity finishes with RESULT_OK. Failures are mapped by exception type onto field errors or a
 * toast. The progress bar is shown before each request and hidden when its observer fires. The
 * view model exists only after onActivityCreated, so every request method returns early while it
 * is null.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

/**
 * The sign-in link and the close button are handled differently: close is handled here, while
 * sign-in is forwarded to the host listener.
 */
class SignUpFragment : Fragment, View.OnClickListener{

    constructor(listener: View.OnClickListener) : super() {
        this.host = listener
    }

    // Used when the fragment manager recreates the fragment; its activity is then the listener.
    constructor() : super()

    private var host: View.OnClickListener? = null
    /**
     * Prefers the listener passed to the constructor and otherwise casts the activity, so a
     * recreated fragment needs an activity that implements View.OnClickListener or the cast throws
     * when the listener is read.
     */
    val listener get() = host ?: activity as View.OnClickListener

    private var accountViewModel: AccountViewModel? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        hideProgressBar()

        // The fragment itself handles the close button and the sign-up button, switching on the
        // view id in onClick.
        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_sign_in)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes the sign-in TextView so the host can recognise the click by its id, as it
                // would for its own views.
                listener.onClick(requireView().findViewById<TextView>(R.id.btn_sign_in))
            }
        })
        requireView().findViewById<TextView>(R.id.btn_sign_up)?.setOnClickListener(this)

        // Scoped to this fragment, so the create, profile and add-user results all come from one
        // AccountViewModel instance.
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
    }

    /**
     * Checks every field without stopping at the first failure, so all errors appear at once, and
     * clears the error on each field that now passes.
     */
    private fun validateCredentials(name: String?, email: String?, password: String?): Boolean {
        var allFieldsValid = true

        if (name == null || TextUtils.isEmpty(name)) {
            requireView().findViewById<TextInputLayout>(R.id.til_name)?.error = context?.resources?.getString(R.string.error_required)
            allFieldsValid = false
        } else if (name.length < 3) {
            requireView().findViewById<TextInputLayout>(R.id.til_name)?.error = context?.resources?.getString(R.string.error_name_too_short)
            allFieldsValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_name)?.error = null
        }

        // Only emptiness is checked here; a badly formed address is reported later by Firebase as
        // FirebaseAuthInvalidCredentialsException.
        if (email == null || TextUtils.isEmpty(email)) {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = context?.resources?.getString(R.string.error_required)
            allFieldsValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = null
        }

        if (password == null || TextUtils.isEmpty(password)) {
            requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = context?.resources?.getString(R.string.error_required)
            allFieldsValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = null
        }

        return allFieldsValid
    }

    private fun signUpNewUser(email: String, password: String) {

        val activity = activity ?: return
        // Also stops before the progress bar is shown if onActivityCreated has not yet created the
        // view model.
        accountViewModel ?: return

        showProgressBar()

        accountViewModel!!.createUserWithEmailAndPassword(activity, email, password)

        // Observation starts after the create call; the observer is tied to the view lifecycle, so
        // it stops when the view is destroyed. If signUpAuthResult is null, nothing is observed
        // and the progress bar stays visible.
        accountViewModel!!.signUpAuthResult?.observe(viewLifecycleOwner, object : Observer<Task<AuthResult>> {
            override fun onChanged(task: Task<AuthResult>?) {
                Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "Observing user sign up with email and password")

                hideProgressBar()

                if (task != null && task.isSuccessful) {
                    Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "createUserWithEmail:success")
                    // Both follow-up calls read the newly signed-in user from FirebaseAuth and run
                    // independently, each observing its own result.
                    updateUserProfile(FirebaseAuth.getInstance().currentUser)
                    storeUser(FirebaseAuth.getInstance().currentUser)

                } else {
                    Log.w(Constant.TAG_SIGN_UP_FRAGMENT, "createUserWithEmail:failure", task?.exception)
                    // Rethrow the failure so each error type maps to its own field message
                    try {
                        // If task is null, the !! throws NullPointerException, which falls through
                        // to the generic catch and shows the request-failed toast.
                        throw task?.exception!!
                    } catch (weakPassword: FirebaseAuthWeakPasswordException) {
                        requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = context?.resources?.getString(R.string.error_password_weak)
                    } catch (malformedEmail: FirebaseAuthInvalidCredentialsException) {
                        requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = context?.resources?.getString(R.string.error_email_invalid)
                    } catch (existEmail: FirebaseAuthUserCollisionException) {
                        requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = context?.resources?.getString(R.string.error_email_already_in_use)
                    } catch (e: Exception) {
                        Log.d(Constant.TAG_SIGN_UP_FRAGMENT, e.message.toString())
                        e.printStackTrace()
                        Toast.makeText(context, context?.resources?.getString(R.string.error_request_failed), Toast.LENGTH_LONG).show()
                    }

                }
            }
        })
    }

    internal fun updateUserProfile(firebaseUser: FirebaseUser?) {

        if (firebaseUser == null)
            return

        val profileUpdates = UserProfileChangeRequest.Builder()
        // The display name is read again from the name field at this moment rather than carried
        // over from validation.
        val name =
            requireView().findViewById<TextInputEditText>(R.id.tie_name)?.text?.toString()
        profileUpdates.setDisplayName(name)

        val profileUpdate = profileUpdates.build()
        accountViewModel?.updateUserProfile(profileUpdate)

        accountViewModel?.updateUserProfileResult?.observe(viewLifecycleOwner, object : Observer<Task<Void>> {
            override fun onChanged(task: Task<Void>?) {
                Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "Observing user profile update")
                if (task != null && task.isSuccessful) {
                    Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "update user profile successful")
                }
            }
        })
    }

    internal fun storeUser(firebaseUser: FirebaseUser?) {

        // Without a signed-in user nothing is stored, so the activity is never finished with
        // RESULT_OK.
        firebaseUser ?: return

        val user = User()
        user.uid = firebaseUser.uid
        user.name =
            requireView().findViewById<TextInputEditText>(R.id.tie_name)?.text?.toString()
        user.email = firebaseUser.email
        // Favorites are read through new TeamViewModel and LeagueViewModel instances using the
        // context, so the stored record holds whatever was saved on the device before sign-up.
        user.favTeam = TeamViewModel().getFavoriteTeam(context)
        user.favTeams = TeamViewModel().getFavTeams(context).toMutableList()
        user.favLeagues = LeagueViewModel().getFavLeagues(context).toMutableList()

        // This check comes after the User is built but before the progress bar is shown, so a
        // missing view model leaves no spinner running.
        accountViewModel ?: return
        showProgressBar()

        accountViewModel!!.addUser(user)
        accountViewModel!!.addUserAuthResult?.observe(viewLifecycleOwner, object : Observer<Task<Void>> {
            override fun onChanged(task: Task<Void>?) {
                Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "Observing add new user")

                hideProgressBar()

                if (task != null && task.isSuccessful) {
                    Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "addNewUser: success")
                    // The result must be set before finish() for the calling activity to receive
                    // RESULT_OK.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()

                } else {
                    // On failure the screen stays open, with only a log entry and the progress bar
                    // hidden.
                    Log.d(Constant.TAG_SIGN_UP_FRAGMENT, "addNewUser: failed error: ${task?.exception}")
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_nav_close -> {
                activity?.onBackPressed()
            }

            R.id.btn_sign_up -> {
                val name =
                    requireView().findViewById<TextInputEditText>(R.id.tie_name)?.text?.toString()
                val email =
                    requireView().findViewById<TextInputEditText>(R.id.tie_email)?.text?.toString()
                val password =
                    requireView().findViewById<TextInputEditText>(R.id.tie_password)?.text?.toString()
                if (validateCredentials(name, email, password)) {
                    // The text is read again from the fields; validation has just ensured both are
                    // non-empty.
                    signUpNewUser("${requireView().findViewById<TextInputEditText>(R.id.tie_email).text}",
                        "${requireView().findViewById<TextInputEditText>(R.id.tie_password).text}")
                }
            }
        }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
