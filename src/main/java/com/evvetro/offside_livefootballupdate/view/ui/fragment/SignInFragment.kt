/*
 * Runs an email and password sign-in screen. It checks the fields, signs in through
 * AccountViewModel, then loads the user's record, saves their favorite teams and leagues locally,
 * and finishes the activity with RESULT_OK. Control passes from onClick to validateCredentials,
 * then signInUser, and from its observer to getUser and a second observer. Each request shows the
 * progress bar, and its observer hides it again. accountViewModel is only set in
 * onActivityCreated, so sign-in does nothing before that.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

/**
 * Handles close and sign-in itself and delegates sign-up and password reset to the given listener,
 * or to its activity when the fragment manager recreates it without one.
 */
class SignInFragment(private val host: View.OnClickListener? = null) : Fragment(), View.OnClickListener {
    /**
     * Resolved on every access. When no host is given, the activity must implement
     * View.OnClickListener, or the cast throws.
     */
    val listener get() = host ?: activity as View.OnClickListener

    /**
     * Stays null until onActivityCreated. While it is null, signInUser and getUser do nothing.
     */
    private var accountViewModel: AccountViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than earlier because requireView needs the view that onCreateView
        // inflated.
        hideProgressBar()

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_sign_in)?.setOnClickListener(this)
        // Passes the clicked button itself, so the listener can tell sign-up from password reset
        // by its id.
        requireView().findViewById<TextView>(R.id.btn_sign_up)?.setOnClickListener{
            listener.onClick(requireView().findViewById<TextView>(R.id.btn_sign_up))
        }
        requireView().findViewById<TextView>(R.id.btn_rest_password)?.setOnClickListener{
            listener.onClick(requireView().findViewById<TextView>(R.id.btn_rest_password))
        }

        // Scoped to this fragment, so the same instance serves every later sign-in and user
        // lookup.
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
    }

    /**
     * Validates user credentials
     */
    private fun validateCredentials(email: String?, password: String?): Boolean {

        // Both fields are always checked, so both errors can appear at once. For example, an empty
        // email with a filled password sets the email error, clears the password error, and
        // returns false.
        var isValid = true

        if (email.isNullOrEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = context?.resources?.getString(R.string.error_required)
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = null
        }

        if (password.isNullOrEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = context?.resources?.getString(R.string.error_required)
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = null
        }

        return isValid
    }

    /**
     * Signs in the user with AccountViewModel and registers observer to get the result of the sign in
     */
    private fun signInUser(email: String, password: String) {

        accountViewModel?.let { viewModel ->
            showProgressBar()

            // The request is only started while the fragment is attached to an activity.
            activity?.let { act -> viewModel.signInWithEmailAndPassword(act, email, password) }

            // Bound to viewLifecycleOwner, so results stop arriving once the fragment's view is
            // destroyed.
            viewModel.signInAuthResult?.observe(viewLifecycleOwner, Observer { task ->
                Log.d(Constant.TAG_SIGN_IN_FRAGMENT, "Observing sign in user")
                hideProgressBar()
                if (task?.isSuccessful == true) {
                    Log.d(Constant.TAG_SIGN_IN_FRAGMENT, "Sign in successful")
                    getUser(FirebaseAuth.getInstance().currentUser?.uid)
                } else {
                    Log.d(Constant.TAG_SIGN_IN_FRAGMENT, "Sign in failed error: ${task?.exception}")

                    try {
                        // Rethrows the exception so that it can be sorted by type. If the
                        // exception is null, the !! raises a NullPointerException, which the
                        // generic catch below handles.
                        throw task?.exception!!
                    } catch (e: FirebaseAuthInvalidCredentialsException) {
                        requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = context?.resources?.getString(R.string.error_email_password_do_not_match)
                        requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = context?.resources?.getString(R.string.error_email_password_do_not_match)
                    } catch (e: Exception) {
                        Log.d(Constant.TAG_SIGN_UP_FRAGMENT, e.message.toString())
                        e.printStackTrace()
                        requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = context?.resources?.getString(R.string.error_email_password_do_not_match)
                        requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = context?.resources?.getString(R.string.error_email_password_do_not_match)
                    }
                }
            })
        }
    }

    /**
     * Gets user from user id [uid]
     */
    private fun getUser(uid: Any?) {
        // With a null uid, nothing happens, and the progress bar and activity are left as they
        // are.
        uid?.let { id ->
            accountViewModel?.let { viewModel ->
                showProgressBar()
                viewModel.getUser(id)
                viewModel.user?.observe(viewLifecycleOwner, Observer { user ->
                    Log.d(Constant.TAG_SIGN_IN_FRAGMENT, "Observing user info")
                    hideProgressBar()
                    // A null user skips saving favorites, but the activity still finishes with
                    // RESULT_OK below.
                    user?.let { signedInUser ->
                        TeamViewModel().saveFavoriteTeam(context, signedInUser.favTeam)
                        // Unchecked cast of favTeams to a list of Team before storing it.
                        TeamViewModel().saveFavTeams(context, signedInUser.favTeams as List<Team>?)
                        LeagueViewModel().saveFavLeagues(context, signedInUser.favLeagues)
                    }
                    // Tells the activity that started this screen that sign-in succeeded.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                })
            }
        }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored. Sign-up and reset have their own click lambdas
        // and never reach here.
        when (v?.id) {
            R.id.btn_nav_close -> activity?.onBackPressed()
            R.id.btn_sign_in -> {
                if (validateCredentials(
                        requireView().findViewById<TextInputEditText>(R.id.tie_email)?.text?.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.tie_password)?.text?.toString()
                    )
                ){
                    // Reads the fields again with non-null access, which only runs after
                    // validateCredentials has found both fields non-empty.
                    signInUser(requireView().findViewById<TextInputEditText>(R.id.tie_email).text.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.tie_password).text.toString()
                    )
                }
            }
        }
    }
}
