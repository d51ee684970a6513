/*
 * Shows a home-screen summary for the user's favourite team, or a prompt to pick one when none is
 * stored. onActivityCreated hides the content cards, reads the stored favourite and draws the
 * header with updateUI. If a team exists, it calls getFavTeamInfo, whose observer passes each
 * FavTeamInfo to the four updateUI* methods for fixtures, standings and form. onClick starts
 * FavoriteTeamSelectActivity, and its OK result lands in onActivityResult, which reloads the
 * favourite and repeats the header and info steps. The favoriteTeam field is shared state that the
 * recent and upcoming cards read their id from.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.FavTeamInfo
import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.FavoriteTeamSelectActivity
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteTeamFixtureItem
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteTeamFormItem
import com.evvetro.offside_livefootballupdate.view.ui.item.FavoriteTeamUpcomingFixturesItem
import com.evvetro.offside_livefootballupdate.view.ui.item.StandingsShortTableItem
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class HomeFavoriteFragment : Fragment(), View.OnClickListener {

    // Fields
    private var teamViewModel: TeamViewModel? = null
    /**
     * False until the first info request; after that, each new request first detaches the
     * observers of the previous favTeamInfo.
     */
    private var teamVMInit = false
    /**
     * Set from storage in onActivityCreated and after a successful team pick; its id goes to the
     * form and upcoming cards and to TeamActivity.
     */
    private var favoriteTeam: FavoriteItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_favorite, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hide Views
        hideProgressBar()
        // Content cards stay hidden until FavTeamInfo arrives; each updateUI* method then shows
        // only the parts that have data.
        hideViews(listOf(
            requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_next_fixture),
            requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_last_fixture),

            requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_1),
            requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_2),

            requireView().findViewById<FavoriteTeamFormItem>(R.id.card_recent_fixtures),
            requireView().findViewById<FavoriteTeamUpcomingFixturesItem>(R.id.card_upcoming_fixtures),

            requireView().findViewById<ImageView>(R.id.iv_heart),
            requireView().findViewById<TextView>(R.id.title_latest),
        ))

        // Set Clicks
        requireView().findViewById<TextView>(R.id.btn_select_favorite_team)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_fav_team_logo)?.setOnClickListener(this)

        // Create ViewModels
        teamViewModel = ViewModelProviders.of(this).get(TeamViewModel::class.java)
        // The favourite is read through a new TeamViewModel instance, not the one just obtained
        // from the provider.
        favoriteTeam = TeamViewModel().getFavoriteTeamItem(context)

        updateUI(favoriteTeam)
        // With no stored favourite, no request is made and only the select prompt shows.
        favoriteTeam?.let { getFavTeamInfo(it.id) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled pick, leaves the screen as it was; if the re-read
        // favourite is null, the header and cards are not touched either.
        if (requestCode == Constant.REQUEST_CODE_SELECT_FAVORITE_TEAM && resultCode == Activity.RESULT_OK){
            // Update Screen
            favoriteTeam = TeamViewModel().getFavoriteTeamItem(context)
            favoriteTeam?.let {
                updateUI(it)
                getFavTeamInfo(it.id)

            }
        }
    }

    /**
     * Does nothing when the view model or teamId is null, so the progress bar is not shown in that
     * case.
     */
    private fun getFavTeamInfo(teamId: Any?) {
        teamViewModel?.let { teamViewModel ->

            if (teamId != null) {
                showProgressBar()

                if (!teamVMInit) { // Init FavTeamInfo
                    teamVMInit = true

                } else { // Remove existing Observers if any
                    // Removal runs on whatever favTeamInfo holds before the new request, so a
                    // second pick does not leave the earlier observer attached next to the one
                    // added below.
                    teamViewModel.favTeamInfo?.removeObservers(viewLifecycleOwner)
                }

                // Observe FavTeamInfo
                teamViewModel.getFavTeamInfo(teamId)

                teamViewModel.favTeamInfo?.observe(
                    viewLifecycleOwner,
                    object : Observer<FavTeamInfo> {
                        // Each emission hides the progress bar and redraws all four sections; a
                        // null favInfo passes nulls, which hide the fixture cards, the form card
                        // and the upcoming card, and leave the standings untouched.
                        override fun onChanged(favInfo: FavTeamInfo?) {
                            Log.d(Constant.TAG_HOME_FAVORITE_FRAGMENT, "Observing favorite team info")

                            hideProgressBar()
                            updateUILatestFixtures(favInfo?.nextFixture, favInfo?.lastFixture)
                            updateUIStandingTable(favInfo?.standings)
                            updateUIUpcomingFixtures(favInfo?.fixtures)
                            updateUIRecentFixtures(favInfo?.results)
                        }
                    })
            }
        }

    }

    // UI Updates
    private fun updateUI(favoriteTeam: FavoriteItem?) {
        // A null item shows the select-favorite prompt and leaves the title, heart and logo as
        // they were.
        if (favoriteTeam == null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_select_favorite)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_select_favorite)?.visibility =
                View.GONE

            requireView().findViewById<TextView>(R.id.tv_title)?.text = favoriteTeam.name?.toString()

            // The heart depends only on logo_path being non-null, not on whether the logo image
            // actually loads.
            if (favoriteTeam.logo_path == null) {
                requireView().findViewById<ImageView>(R.id.iv_heart)?.visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_heart)?.visibility = View.VISIBLE
            }

            requireView().findViewById<ImageView>(R.id.iv_fav_team_logo)?.let {
                context?.let { context -> Glide.with(context).load(favoriteTeam.logo_path).into(it) }
            }
        }
    }

    /**
     * Each fixture card is shown or hidden on its own, and the shared title_latest heading hides
     * only when both fixtures are null; for example, a null nextFixture with a present lastFixture
     * hides the next card but shows the last card and the heading.
     */
    private fun updateUILatestFixtures(nextFixture: Fixture?, lastFixture: Fixture?) {
        if (nextFixture == null) {
            hideViews(listOf(requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_next_fixture)))
        } else {
            showViews(listOf(requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_next_fixture)))
            requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_next_fixture)
                ?.setItem(nextFixture)
        }

        if (lastFixture == null) {
            hideViews(listOf(requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_last_fixture)))
        } else {
            showViews(listOf(requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_last_fixture)))
            requireView().findViewById<FavoriteTeamFixtureItem>(R.id.item_last_fixture)
                ?.setItem(lastFixture)
        }

        if (nextFixture == null && lastFixture == null) {
            hideViews(listOf(requireView().findViewById<TextView>(R.id.title_latest)))
        } else {
            showViews(listOf(requireView().findViewById<TextView>(R.id.title_latest)))
        }
    }

    private fun updateUIStandingTable(standings: List<Standing>?) {
        // A null list returns without touching either card, so both keep their previous
        // visibility, which is hidden before the first load.
        if (standings != null) {
            // UI Visibility
            if (standings.isEmpty()) {
                requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_1)?.visibility =
                    View.GONE
                requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_2)?.visibility =
                    View.GONE
            } else if (standings.size == 1) {
                // The one standing shows in the card that the loop below gives it.
                val domestic = standings[0]?.league?.type?.toString()?.contains(Constant.LEAGUE_TYPE_DOMESTIC, true) == true
                requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_1)?.visibility =
                    if (domestic) View.VISIBLE else View.GONE
                requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_2)?.visibility =
                    if (domestic) View.GONE else View.VISIBLE
            } else {
                // With two or more standings, both cards are shown whatever their league types.
                requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_1)?.visibility =
                    View.VISIBLE
                requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_2)?.visibility =
                    View.VISIBLE
            }

            // UI - Set Standings Data
            for (standing in standings) {
                // A case-insensitive match of Constant.LEAGUE_TYPE_DOMESTIC in the league type
                // sends a standing to card_standings_1; null entries and every other type go to
                // card_standings_2. For example, [cup, domestic] fills card 2 with the cup table
                // and card 1 with the domestic one. When two standings map to the same card,
                // setItem is called on it once per standing, in list order.
                if (standing != null
                    && standing.league?.type?.toString()?.contains(Constant.LEAGUE_TYPE_DOMESTIC, true) == true
                ) {
                    requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_1)
                        ?.setItem(standing)
                } else {
                    requireView().findViewById<StandingsShortTableItem>(R.id.card_standings_2)
                        ?.setItem(standing)
                }
            }
        }
    }

    private fun updateUIRecentFixtures(results: List<Fixture>?) {
        // UI Visibility
        if (results == null || results.isEmpty()) {
            // Visibility tracks whether results has entries, while setCard below runs either way,
            // including with a null list.
            requireView().findViewById<FavoriteTeamFormItem>(R.id.card_recent_fixtures)?.visibility =
                View.GONE
        } else {
            requireView().findViewById<FavoriteTeamFormItem>(R.id.card_recent_fixtures)?.visibility =
                View.VISIBLE
        }

        // UI - Set data
        requireView().findViewById<FavoriteTeamFormItem>(R.id.card_recent_fixtures)
            ?.setCard(favoriteTeam?.id?.toString(), results)
    }

    private fun updateUIUpcomingFixtures(fixtures: List<Fixture>?) {
        // UI Visibility
        if (fixtures == null || fixtures.isEmpty()) {
            // Same rule as the recent-results card: shown only for a non-empty list, and setCard
            // runs either way with the favourite's id as a string, or null when no favourite is
            // set.
            requireView().findViewById<FavoriteTeamUpcomingFixturesItem>(R.id.card_upcoming_fixtures)?.visibility =
                View.GONE
        } else {
            requireView().findViewById<FavoriteTeamUpcomingFixturesItem>(R.id.card_upcoming_fixtures)?.visibility =
                View.VISIBLE
        }

        // UI - Set data
        requireView().findViewById<FavoriteTeamUpcomingFixturesItem>(R.id.card_upcoming_fixtures)
            ?.setCard(favoriteTeam?.id?.toString(), fixtures)
    }


    // Clicking
    override fun onClick(view: View?) {
        // Only the two views registered in onActivityCreated route here; any other id falls
        // through without action.
        when (view?.id) {
            R.id.btn_select_favorite_team -> {
                val intent = Intent(activity as Context, FavoriteTeamSelectActivity::class.java)
                // The request code pairs with the check in onActivityResult, which reloads the
                // favourite only when the pick returns RESULT_OK.
                startActivityForResult(intent, Constant.REQUEST_CODE_SELECT_FAVORITE_TEAM)
            }
            R.id.iv_fav_team_logo -> {
                val intent = Intent(activity as Context, TeamActivity::class.java)
                // The extra is the favourite's id as a string and is null when no favourite is
                // set.
                intent.putExtra(Constant.TEAM_ID, favoriteTeam?.id?.toString())
                startActivity(intent)
            }
        }
    }

    // Views Visibility
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * Both the list and its entries may be null, since findViewById returns null for an id missing
     * from the layout; null entries are skipped.
     */
    private fun showViews(views: List<View?>?) {
        if (views != null) {
            for (view in views) {
                view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same null handling as showViews; GONE also removes each view from the layout, so hidden
     * cards take no space.
     */
    private fun hideViews(views: List<View?>?) {
        if (views != null) {
            for (view in views) {
                view?.visibility = View.GONE
            }
        }
    }

}
