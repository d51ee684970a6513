/*
 * Shows a searchable list of teams and saves the one the user taps as the single favorite team.
 * getTeams loads the list through TeamViewModel and fills teamsList with all teams and
 * suggestedTeamsList with the rows on screen. The search box's onTextChanged rebuilds
 * suggestedTeamsList as a case-insensitive name filter over teamsList. A tap indexes into
 * suggestedTeamsList, so positions refer to the filtered rows. The chosen team is saved through
 * TeamViewModel and, for a signed-in Firebase user, as favTeam through AccountViewModel, after
 * which the activity returns RESULT_OK.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.model.User
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.callback.ListItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FavoriteTeamListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.AccountViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

@Suppress("UNCHECKED_CAST")
class FavoriteTeamSelectActivity : AppCompatActivity(), View.OnClickListener,
    ListItemClickListener {

    private var teamsListAdapter: FavoriteTeamListAdapter? = null
    /**
     * The full loaded list. Only getTeams replaces it, and search filtering reads from it without
     * changing it.
     */
    private var teamsList: List<Team>? = mutableListOf()
    /**
     * The list the adapter is currently showing; onItemClick resolves a tapped position against
     * it.
     */
    private var suggestedTeamsList: MutableList<Team>? = mutableListOf()

    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_team_select)

        // Both cards start hidden, and updateUI shows exactly one of them once the team list
        // arrives.
        findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE

        findViewById<ImageView>(R.id.btn_nav_back)?.setOnClickListener(this)

        teamsListAdapter = FavoriteTeamListAdapter(this, this, 0)
        findViewById<RecyclerView>(R.id.rv_teams_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this@FavoriteTeamSelectActivity)
            adapter = teamsListAdapter
        }

        findViewById<TextInputEditText>(R.id.tie_search)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Keep only the teams whose name contains the search text, ignoring case
                suggestedTeamsList = mutableListOf()
                teamsList?.let {
                    for ((index, item) in it.withIndex()) {
                        // An empty search text matches every name, because contains("") is true,
                        // so clearing the box restores all teams. A team with a null name never
                        // matches. For example, "ars" matches "Arsenal" because case is ignored.
                        if (item?.name
                                ?.toString()
                                ?.contains(
                                    charSequence,
                                    true
                                ) == true
                        ) {
                            suggestedTeamsList?.add(it.get(index))
                        }

                    }
                }
                // The adapter and suggestedTeamsList now hold the same filtered list, so a click
                // position maps to the row shown. Before the teams load, teamsList is empty and
                // the filter yields an empty list.
                teamsListAdapter?.setDataSet(suggestedTeamsList)
            }
        })
        getTeams()
    }


    override fun onStart() {
        super.onStart()
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000
            )
            snackbar?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Utility().getConnectionType(this) == 0) {
            snackbar = Snackbar.make(
                findViewById(R.id.parent_view),
                resources.getString(R.string.text_no_internet_connection),
                60000
            )
            snackbar?.show()
        }
    }


    private fun getTeams() {
        val teamViewModel = ViewModelProviders.of(this).get(TeamViewModel::class.java)

        // The progress bar stays visible until the first team list is delivered to the observer
        // below.
        showProgressBar()

        teamViewModel?.loadTeamList()

        teamViewModel?.teamList?.observe(this, Observer { teams ->
            Log.d(Constant.TAG_FAVORITE_TEAM_SELECT_ACTIVITY, "Observing team list")
            hideProgressBar()
            teamsList = teams
            // Resets the rows on screen to all teams, the same list that updateUI passes to the
            // adapter.
            suggestedTeamsList = teams?.toMutableList()
            updateUI(teams)
            // The observer removes itself after the first delivery, so later emissions of teamList
            // never reach this screen.
            teamViewModel.teamList?.removeObservers(this)
        })
    }

    private fun updateUI(teamsList: List<Team>?) {
        // A null or empty list shows the message card with the "teams not available" text. The
        // adapter still receives the list below in either case.
        if (teamsList.isNullOrEmpty()) {
            findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.VISIBLE
            findViewById<ErrorMessageItem>(R.id.card_message)?.setItem(resources?.getString(R.string.text_teams_not_available))
            findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.GONE
        } else {
            findViewById<ErrorMessageItem>(R.id.card_message)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.card_content)?.visibility = View.VISIBLE
        }
        teamsListAdapter?.setDataSet(teamsList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_back -> finish()
        }
    }

    /**
     * Sends a User that carries only the uid and the chosen favTeam. The progress bar is hidden on
     * any delivered result, but the activity finishes with RESULT_OK only when isSuccessful is
     * true.
     */
    private fun updateUserFavorites(uid: String?, favTeam: Team?) {
        showProgressBar()
        val accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)

        val updatedUser = User()
        updatedUser.uid = uid
        updatedUser.favTeam = favTeam

        accountViewModel.updateUser(updatedUser)
        accountViewModel.updateUserResult?.observe(this, Observer {
            Log.d(Constant.TAG_FAVORITE_TEAM_SELECT_ACTIVITY, "Observing update user favorites")
            hideProgressBar()
            if (it?.isSuccessful == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onItemClick(position: Int?, tag: String?, view: View?, resId: Int?) {
        position?.let {
            // Ignores positions at or beyond the current filtered size, for example a stale tap
            // after the list has shrunk. A null list counts as size 0, so every tap is ignored.
            if (it < (suggestedTeamsList?.size ?: 0)) {
                val teamViewModel = TeamViewModel()
                // The local save happens whether or not a user is signed in. The branch below
                // decides only whether the account is also updated.
                teamViewModel.saveFavoriteTeam(this, suggestedTeamsList?.get(it))

                FirebaseAuth.getInstance().currentUser.let { firebaseUser ->
                    if (firebaseUser == null) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // position equals it here and has already passed the bounds check above.
                        updateUserFavorites(firebaseUser.uid, suggestedTeamsList?.get(position))
                    }
                }
            }
        }
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
