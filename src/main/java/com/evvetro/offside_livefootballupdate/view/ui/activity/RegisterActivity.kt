package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.ui.fragment.ResetPasswordFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.SignInFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.SignUpFragment
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : AppCompatActivity(), View.OnClickListener {
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        //   Replace fragment in container with sign in fragment. A recreated activity keeps the
        //   back stack it restored.
        if (savedInstanceState == null) replaceFragment(SignInFragment(this), Constant.TAG_SIGN_IN_FRAGMENT)

    }

    //Function replaces fragment in container with new fragment.
    private fun replaceFragment(fragment: Fragment, tag: String) {
        // If an entry with this tag is already on the back stack, it is popped back to. Flag 0
        // keeps that entry, and no new transaction is made. An entry already on top has nothing
        // to pop, so it would be added again; no button offers the screen that is on top.
        if (!supportFragmentManager.popBackStackImmediate(tag, 0)) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.anim_fade_in,
                            R.anim.anim_fade_out,
                            R.anim.anim_fade_in,
                            R.anim.anim_fade_out
                    )
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(tag)
                    .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Utility().getConnectionType(this) == 0) {
            // A result of 0 shows the no-connection snackbar for 60000 ms. Only the most recent
            // snackbar is kept in the field.
            snackbar = Snackbar.make(parent_view, resources.getString(R.string.text_no_internet_connection), 60000)
            snackbar?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(parent_view, resources.getString(R.string.text_no_internet_connection), 60000)
            snackbar?.show()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // super pops one back stack entry. Once the stack is empty, the container would be blank,
        // so the activity finishes.
        if (supportFragmentManager.backStackEntryCount == 0) finish()
        else supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
    }

    //Handles on click events for views.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sign_up -> replaceFragment(SignUpFragment(this), Constant.TAG_SIGN_UP_FRAGMENT)
            R.id.btn_sign_in -> replaceFragment(SignInFragment(this), Constant.TAG_SIGN_IN_FRAGMENT)
            R.id.btn_rest_password -> replaceFragment(ResetPasswordFragment(), Constant.TAG_RESET_PASSWORD_FRAGMENT)
        }
    }
}
