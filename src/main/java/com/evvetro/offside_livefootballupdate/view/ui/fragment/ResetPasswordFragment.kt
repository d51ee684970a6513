/*
 * Lets a user request a password reset email. A click on the send button validates the typed
 * email, asks an AccountViewModel to send the email, and observes the resulting Task. Success
 * shows a toast naming the address. An invalid email or unknown user marks the email field with an
 * error, and any other failure shows a generic toast. The close button goes back through the
 * activity, and the progress bar is visible only while a request is pending.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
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
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel

class ResetPasswordFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btn_nav_close)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_send_password)?.setOnClickListener(this)

        // The bar starts hidden until a request is sent.
        hideProgressBar()
    }

    /**
     * Only checks that the text is not null or empty, setting or clearing the required error on
     * til_email; the email format is not checked here.
     */
    private fun validate(email: String?): Boolean  {
        return if (email.isNullOrEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error =
                context?.resources?.getString(R.string.error_required)
            false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_email)?.error = null
            true
        }
    }

    private fun sendPasswordResetEmail(email: String) {

        showProgressBar()

        // Scoped to this fragment, so each call returns the same view model instance for the
        // fragment's lifetime.
        val viewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)

        // The request is started before the result is observed.
        viewModel.sendPasswordResetEmail(email)

        viewModel.passwordResetEmailResult?.observe(viewLifecycleOwner, object : Observer<Task<Void>?> {
            override fun onChanged(response: Task<Void>?) {

                Log.d(Constant.TAG_RESET_PASSWORD_FRAGMENT, "Observing password reset email sent")

                hideProgressBar()

                // A null response counts as a failure and goes to the else branch.
                if (response?.isSuccessful == true) {
                    Toast.makeText(
                        context,
                        context?.resources?.getString(R.string.text_password_reset_email_send, email),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Something went wrong and email was not sent
                    Log.d(Constant.TAG_RESET_PASSWORD_FRAGMENT, response?.exception.toString())

                    try {
                        // Rethrowing lets catch clauses sort failures by type. Both auth types
                        // mark the field as an invalid email. Any other failure, including the
                        // NullPointerException that !! throws for a null response or exception,
                        // is reported in a toast.
                        throw response?.exception!!
                    } catch (e: FirebaseAuthInvalidCredentialsException) {
                        // The error is shown on the field itself, replacing any earlier error
                        // there.
                        requireView().findViewById<TextInputLayout>(R.id.til_email)?.error =
                            context?.resources?.getString(R.string.error_email_invalid)
                    } catch (e: FirebaseAuthInvalidUserException) {
                        requireView().findViewById<TextInputLayout>(R.id.til_email)?.error =
                            context?.resources?.getString(R.string.error_email_invalid)
                    } catch (e: Exception) {
                        Toast.makeText(context, context?.resources?.getString(R.string.error_request_failed), Toast.LENGTH_LONG).show()
                    }
                }
            }
        })

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_nav_close -> {
                // Closes the screen through the activity's back handling.
                activity?.onBackPressed()
            }
            R.id.btn_send_password -> {
                // A missing field or text gives null, which validate rejects.
                val email = requireView().findViewById<TextInputEditText>(R.id.tie_email)?.text?.toString()

                if (validate(email)) {
                    // Reads the field again after validation passed, so the text is known to be
                    // non-empty here.
                    sendPasswordResetEmail(requireView().findViewById<TextInputEditText>(R.id.tie_email).text.toString())
                }
            }
        }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
