/*
 * Shows the signed-in user's profile. onCreate wires the click targets, obtains AccountViewModel,
 * asks it for the user by Firebase uid and observes its user LiveData to fill the views. Edit
 * buttons swap editor fragments into fragment_container under a back stack tag, and the favorite
 * team label opens a separate activity. The screen closes when no one is signed in or the observed
 * user is null. A minute-long snackbar warns when no network is available.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.ui.fragment.AccountEditEmailFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.AccountEditImageFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.AccountEditInfoFragment
import com.evvetro.offside_livefootballupdate.view.ui.fragment.AccountEditPasswordFragment
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel

class AccountActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set once in onCreate; every later use goes through a safe call.
     */
    private var accountViewModel: AccountViewModel? = null
    /**
     * Holds the most recent no-connection bar; each failed check replaces the reference.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        // The safe calls mean a view missing from the layout simply gets no listener.
        findViewById<ImageView>(R.id.btn_nav_back)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_edit_account)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_edit_image)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_label_favorite_team)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_label_email)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_change_password)?.setOnClickListener(this)
        // The spinner stays hidden until loadUser starts a request.
        hideProgressBar()
        // The ViewModel must exist before loadUser() runs, because loadUser() calls into it.
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        loadUser()
    }

    override fun onStart() {
        super.onStart()
        // Code 0 from Utility means no connection. The 60000 duration is in milliseconds, so the
        // bar stays for a minute unless dismissed.
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(findViewById(R.id.parent_view),
                    resources.getString(R.string.text_no_internet_connection), 60000)
            snackbar?.show()
        }
    }

    /**
     * On a fresh start both onStart and onResume run, so this check runs twice; here it also
     * covers returning from a paused state.
     */
    override fun onResume() {
        super.onResume()
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(findViewById(R.id.parent_view),
                    resources.getString(R.string.text_no_internet_connection), 60000)
            snackbar?.show()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            val backStackEntry = fm.getBackStackEntryAt(
                fm.backStackEntryCount - 1
            )
        }
    }

    /**
     * Without a signed-in user the activity finishes at once. Otherwise the uid is passed to
     * getUser and the user LiveData is observed with this activity as lifecycle owner, so updates
     * stop when the activity is destroyed.
     */
    private fun loadUser() {
        if(FirebaseAuth.getInstance().currentUser == null) {
            finish()
        } else {
            showProgressBar()
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            val userId = firebaseUser?.uid
            accountViewModel?.getUser(userId.toString())
            // Every emitted user hides the spinner and redraws the profile, including later
            // changes made by the edit fragments through the same ViewModel.
            accountViewModel?.user?.observe(this@AccountActivity, Observer<User> { user ->
                        Log.d(Constant.TAG_ACCOUNT_ACTIVITY, "Observing user info")
                hideProgressBar()
                updateUI(user)
            })
        }
    }

    /**
     * A null user closes the screen. Each text field is set from a null-safe chain, so a missing
     * value clears that view. The user image falls back to avatar_1 on load error.
     */
    private fun updateUI(user: User?) {
        if(user == null) {
            finish()
        } else {
            //get user image
            Glide.with(this).applyDefaultRequestOptions(
                RequestOptions().error(R.drawable.avatar_1)
            ).load(user.image_path?.toString())
                .into(findViewById<ImageView>(R.id.iv_user_image))

            //set user name
            findViewById<TextView>(R.id.tv_user_name)?.text = user.name?.toString()

            //set country name
            findViewById<TextView>(R.id.tv_country_name)?.text = user.country?.name?.toString()

            //get country image
            val countryImg = user.country?.image_path
            // The flag is loaded only when a path exists; otherwise the view keeps its current
            // image.
            if(countryImg != null) {
                Glide.with(this)
                    .load(countryImg.toString())
                    .apply(RequestOptions().circleCrop())
                    .into(findViewById<ImageView>(R.id.iv_country_flag))
            }

            //set team name
            findViewById<TextView>(R.id.tv_team_name)?.text = user.favTeam?.name?.toString()

            //get team logo
            val teamLogo = user.favTeam?.logo_path
            // The logo is loaded only when a path exists, with ic_team_full shown if loading
            // fails.
            if(teamLogo != null) {
                Glide.with(this).applyDefaultRequestOptions(
                    RequestOptions().error(R.drawable.ic_team_full)
                ).load(teamLogo.toString())
                    .into(findViewById<ImageView>(R.id.iv_favorite_team_logo))
            }

            //get email
            findViewById<TextView>(R.id.tv_email)?.text = user.email?.toString() ?: null
        }
    }

    /**
     * First pops any back stack entry with the same tag, inclusively, so repeated taps leave one
     * copy of an editor, not a stack of them. Then it replaces the container and records the
     * transaction under that tag. The four fade animations cover enter, exit, pop-enter and
     * pop-exit.
     */
    private fun replaceFragment(fragment: Fragment, backStackTag: String?) {
        supportFragmentManager
                .popBackStackImmediate(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_fade_in,
                        R.anim.anim_fade_out,
                        R.anim.anim_fade_in,
                        R.anim.anim_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(backStackTag)
                .commit()
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * A null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_back -> {
                finish()
            }
            R.id.btn_edit_image -> {
                replaceFragment(AccountEditImageFragment(), Constant.TAG_ACCOUNT_EDIT_IMAGE_FRAGMENT)
            }
            R.id.tv_label_email -> {
                replaceFragment(AccountEditEmailFragment(), Constant.TAG_ACCOUNT_EDIT_EMAIL_FRAGMENT)
            }
            R.id.btn_change_password -> {
                replaceFragment(AccountEditPasswordFragment(), Constant.TAG_ACCOUNT_EDIT_PASSWORD_FRAGMENT)
            }
            R.id.btn_edit_account -> {
                replaceFragment(AccountEditInfoFragment(), Constant.TAG_ACCOUNT_EDIT_FRAGMENT)
            }
            // Team selection is a separate activity, so it bypasses the fragment back stack.
            R.id.tv_label_favorite_team -> {
                startActivity(Intent(this, FavoriteTeamSelectActivity::class.java))
            }
        }
    }
}
