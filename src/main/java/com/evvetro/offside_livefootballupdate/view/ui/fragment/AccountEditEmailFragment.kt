/*
 * Lets a signed-in user change their account email. Save validates the email and password fields,
 * then asks the activity-scoped AccountViewModel to update the Firebase email. Once that succeeds,
 * it updates the stored User record with the new address and closes the screen. Around each
 * request the save button is swapped for a progress bar. Failures appear as a field error for
 * mismatched credentials or an address in use, or otherwise as a toast.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel

class AccountEditEmailFragment : Fragment(), View.OnClickListener {

    /**
     * Null until onActivityCreated obtains it; while null, saving does nothing.
     */
    private var accountViewModel: AccountViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_edit_email, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts with the save button visible and the progress bar hidden, whatever the layout
        // default is.
        hideProgressBar()

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_save)?.setOnClickListener(this)

        // Taken from the activity rather than the fragment, so the same ViewModel instance is
        // shared with other fragments of that activity.
        activity?.let {
            accountViewModel = ViewModelProviders.of(it).get(
                AccountViewModel::class.java
            )
        }
    }

    /**
     * Checks both fields before returning so every empty field shows its own required error in one
     * pass, and clears the error on a filled one. For example, an empty email with a password set
     * returns false with only til_email flagged.
     */
    private fun validateCredentials(email: String?, password: String?): Boolean {

        var valid = true

        if (email == null || TextUtils.isEmpty(email)) {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error =
                context?.resources?.getString(R.string.error_required)
            valid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = null
        }

        if (password == null || TextUtils.isEmpty(password))
        {
            requireView().findViewById<TextInputLayout>(R.id.til_password)?.error =
                context?.resources?.getString(R.string.error_required)
            valid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_password)?.error = null
        }

        return valid
    }

    private fun updateUserEmail(email: String, password: String) {
        // Proceeds only when the ViewModel exists and a Firebase user is signed in; otherwise the
        // tap has no visible effect. That user's uid is kept for the record update below.
        accountViewModel?.let { vm ->
            FirebaseAuth.getInstance().currentUser?.let { firebaseUser ->

                showProgressBar()
                vm.updateUserEmail(email, password)
                // Observed with the view lifecycle owner, so callbacks stop once this fragment's
                // view is destroyed.
                vm.updateEmailResult?.observe(viewLifecycleOwner, Observer { task ->
                    Log.d(TAG, "Observing update user email")
                    hideProgressBar()
                    if (task?.isSuccessful == true) {
                        Log.d(TAG, "Update user email successful")


                        // On this path the stored record gets the new address only after Firebase
                        // accepted the email change.
                        showProgressBar()
                        // A fresh User carrying only the uid and the new email is passed to
                        // updateUser.
                        val user = User()
                        user.uid = firebaseUser.uid
                        user.email = email
                        vm.updateUser(user)
                        vm.updateUserResult?.observe(viewLifecycleOwner, Observer { userTask ->
                            Log.d(TAG, "Observing update user details")
                            hideProgressBar()
                            if (userTask?.isSuccessful == true) {
                                Log.d(TAG, "Update user details successful")
                                // Both steps succeeded, so the screen closes by going back.
                                activity?.onBackPressed()
                            } else {
                                Log.d(TAG, "Update user details failed, error: ${userTask?.exception}")
                                Toast.makeText(context, context?.resources?.getString(R.string.error_request_failed), Toast.LENGTH_LONG).show()
                            }
                        })
                    } else {
                        Log.d(TAG, "Update user email failed, error: ${task?.exception}")
                        try {
                            // Rethrows so the catch clauses can pick a field message by exception
                            // type; a null exception becomes a NullPointerException from !!, which
                            // the generic catch reports in a toast like any other failure.
                            throw task?.exception!!
                        } catch (e: FirebaseAuthInvalidCredentialsException){
                            // Shown under the email field, not the password field.
                            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error =
                                context?.resources?.getString(R.string.error_email_password_do_not_match)
                        } catch (e: FirebaseAuthUserCollisionException) {
                            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error =
                                context?.resources?.getString(R.string.error_email_already_in_use)
                        } catch (e: Exception){
                            e.printStackTrace()
                            Toast.makeText(context, context?.resources?.getString(R.string.error_request_failed), Toast.LENGTH_LONG).show()
                        }
                    }

                })
            }
        }
    }

    /**
     * Hiding save while a request runs keeps it from being tapped again until hideProgressBar
     * restores it.
     */
    fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_save)?.visibility = View.GONE
    }

    fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.btn_save)?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_close -> {

                activity?.onBackPressed()
            }
            R.id.btn_save -> {
                // Read as nullable so validateCredentials treats a missing field like an empty
                // one.
                val email = requireView().findViewById<TextInputEditText>(R.id.tie_email)?.text?.toString()
                val password = requireView().findViewById<TextInputEditText>(R.id.tie_password)?.text?.toString()
                if (validateCredentials(email, password)){
                    updateUserEmail(requireView().findViewById<TextInputEditText>(R.id.tie_email).text.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.tie_password).text.toString())
                }

            }

        }
    }

    companion object {
        /**
         * Log tag used by each Log.d call in this fragment.
         */
        private const val TAG = Constant.TAG_ACCOUNT_EDIT_EMAIL_FRAGMENT
    }

}
