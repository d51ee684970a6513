/*
 * Shows a password-change form and sends it through the activity-scoped AccountViewModel. A save
 * click first checks that both fields are non-empty. It then asks the view model to update the
 * password and observes its updatePasswordResult LiveData. Success navigates back. Failure is
 * sorted by exception type into a field error or a toast. The progress bar and the save button are
 * always toggled as a pair, so only one of them is visible at a time.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel

import kotlinx.android.synthetic.main.fragment_account_edit_password.*

class AccountEditPasswordFragment : Fragment(), View.OnClickListener {
    // Stays null until onActivityCreated runs, and also if no activity is attached; while null, a
    // save click does nothing.
    private var accountViewModel: AccountViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_edit_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts with the save button visible and the spinner hidden.
        hideProgressBar()

        btn_nav_close?.setOnClickListener(this)
        btn_save?.setOnClickListener(this)

        activity?.let {
            // Scoped to the activity, so every fragment of that activity asking for
            // AccountViewModel gets the same instance.
            accountViewModel = ViewModelProviders.of(it).get(AccountViewModel::class.java)
        }
    }

    // Checks both fields without stopping at the first failure, so both errors can show at once.
    // An error is cleared once its field is filled. Example: current "" and new "abc" marks only
    // the current field and returns false.
    private fun validateCredentials(currentPassword: String?, newPassword: String?): Boolean {
        var valid = true

        if (currentPassword.isNullOrEmpty()) {
            til_current_password?.error = context?.resources?.getString(R.string.error_required)
            valid = false
        } else {
            til_current_password?.error = null
        }

        if (newPassword.isNullOrEmpty()) {
            til_new_password?.error = context?.resources?.getString(R.string.error_required)
            valid = false
        } else {
            til_new_password?.error = null
        }

        return valid
    }

    private fun updateUserPassword(currentPassword: String, newPassword: String) {
        accountViewModel?.let {
            // With no signed-in user, nothing happens and no progress is shown.
            FirebaseAuth.getInstance().currentUser?.let { user ->
                showProgressBar()

                val userAuth = User()
                userAuth.uid = user.uid

                it.updateUserPassword(currentPassword, newPassword)
                // The observer is bound to viewLifecycleOwner, so it stops receiving results once
                // the fragment's view is destroyed.
                it.updatePasswordResult?.observe(viewLifecycleOwner, Observer { task ->
                    Log.d(TAG, "Observing update user password")

                    hideProgressBar()

                    if (task?.isSuccessful == true) {
                        Log.d(TAG, "Update user password successful")

                        // Hides the save button again while leaving the screen, so it can't be
                        // pressed during navigation.
                        showProgressBar()
                        activity?.onBackPressed()

                    } else {
                        Log.d(TAG, "Update user password failed, error: ${task?.exception}")

                        // Rethrow the task's exception so it can be handled by its type
                        try {
                            // A null exception makes `!!` throw a NullPointerException, which
                            // falls to the generic Exception branch and is reported in a toast.
                            throw task?.exception!!

                        } catch (e: FirebaseAuthWeakPasswordException) {
                            // The new password was rejected as too weak, so the error is shown on
                            // the new-password field.
                            til_new_password?.error = context?.resources?.getString(R.string.error_password_weak)

                        } catch (e: FirebaseAuthInvalidCredentialsException) {
                            // Invalid credentials mean the current password didn't match, so the
                            // error is shown on the current-password field.
                            til_current_password?.error = context?.resources?.getString(R.string.error_email_password_do_not_match)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(context, context?.resources?.getString(R.string.error_request_failed), Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        }
    }

    // Shows the spinner in place of the save button while a request runs.
    internal fun showProgressBar() {
        progress_bar?.visibility = View.VISIBLE
        btn_save?.visibility = View.GONE
    }

    internal fun hideProgressBar() {
        progress_bar?.visibility = View.GONE
        btn_save?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_close -> activity?.onBackPressed()
            // Validation takes nullable text. The non-null reads on the next line run only after
            // it passes.
            R.id.btn_save -> if (validateCredentials(tie_current_password?.text?.toString(), tie_new_password?.text?.toString())) {
                updateUserPassword(tie_current_password.text.toString(), tie_new_password.text.toString())
            }
        }
    }

    companion object {
        /**
         * Log tag used for every message from this fragment.
         */
        private const val TAG = Constant.TAG_ACCOUNT_EDIT_PASSWORD_FRAGMENT
    }
}
