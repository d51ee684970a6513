/*
 * Lists fixtures of a league round by round. The league comes from an activity-scoped
 * LeagueViewModel, and its rounds fill a spinner. LeagueUtility picks the starting position from
 * the league's current round and stage ids. Each spinner selection asks a fragment-scoped
 * FixtureViewModel for fixtures by round id or by stage id, depending on the round's type. The
 * resulting list replaces the adapter's contents. An error card replaces the spinner row when the
 * league has no rounds, and it also shows when a selected round has no fixtures.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.Round
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.LeagueUtility
import com.evvetro.offside_livefootballupdate.view.ui.adapter.CompetitionFixtureListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.CompetitionRoundListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel

class LeagueFixturesFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Rounds in spinner order; the position in onItemSelected indexes into this list.
     */
    var roundList: List<Round>? = null
    private var fixtureList: List<Fixture?>? = null

    private var leagueViewModel: LeagueViewModel? = null
    private var fixtureViewModel: FixtureViewModel? = null
    private var fixtureListAdapter: CompetitionFixtureListAdapter? = null
    private var competitionRoundListAdapter: CompetitionRoundListAdapter? = null
    /**
     * Set to true after the first fixtures observer is attached, so later selections remove that
     * observer before observing again.
     */
    private var fixtureVMInit = false

    /**
     * Selected round index. Once it is set, later league values keep it, because LeagueUtility is
     * consulted only while the index is -1.
     */
    var currentRoundPosition = -1 //-1 for invalid index

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_league_fixtures, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
            visibility = View.GONE
        }

        // The rounds row stays hidden until updateUIRounds finds at least one round.
        requireView().findViewById<ConstraintLayout>(R.id.cl_rounds)?.apply {
            visibility = View.GONE
        }

        // The activity scope lets this fragment share the LeagueViewModel instance with others
        // that request it from the same activity; it stays null when there is no activity.
        leagueViewModel = activity?.let {
            ViewModelProviders.of(it).get(LeagueViewModel::class.java)
        }

        competitionRoundListAdapter = CompetitionRoundListAdapter(context)
        requireView().findViewById<AppCompatSpinner>(R.id.sp_rounds)?.apply {
            adapter = competitionRoundListAdapter
            // Selection changes, including those made by setSelection in updateUIRounds, reach
            // onItemSelected, and that is the only path that loads fixtures.
            onItemSelectedListener = this@LeagueFixturesFragment
        }

        fixtureViewModel = ViewModelProviders.of(this).get(FixtureViewModel::class.java)
        fixtureListAdapter = context?.let { CompetitionFixtureListAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.rv_fixture_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = fixtureListAdapter
        }

        // Fixtures are not requested here; they follow from the spinner selection that the rounds
        // produce.
        getRounds()
    }

    private fun getRounds() {
        leagueViewModel?.let { viewModel ->

            showProgressBar()

            // This is a one-shot observer: it removes itself after the first league value, so
            // later league changes do not refresh the rounds.
            viewModel.league?.observe(viewLifecycleOwner, object : Observer<League?> {
                override fun onChanged(league: League?) {
                    Log.d(Constant.TAG_LEAGUE_FIXTURES_FRAGMENT, "Observing league info")

                    roundList = league?.rounds

                    if (currentRoundPosition == -1) {
                        currentRoundPosition = LeagueUtility().getCurrentRoundPosition(
                            league?.current_round_id,
                            league?.current_stage_id,
                            league?.rounds
                        )
                    }

                    updateUIRounds()

                    viewModel.league?.removeObservers(viewLifecycleOwner)
                }
            })

        }
    }

    private fun getFixtures(
        roundId: Any?,
        stageId: Any?
    ) {
        fixtureViewModel?.let { viewModel ->

            showProgressBar()

            // Removing before re-observing keeps one active callback even when rounds are switched
            // quickly.
            if (fixtureVMInit) viewModel.fixturesByRound?.removeObservers(viewLifecycleOwner)
            else fixtureVMInit = true

            viewModel.getFixturesByRound(roundId, stageId)
            viewModel.fixturesByRound?.observe(viewLifecycleOwner, object : Observer<List<Fixture?>> {

                override fun onChanged(fixtures: List<Fixture?>?) {

                    Log.d(Constant.TAG_LEAGUE_FIXTURES_FRAGMENT, "Observing fixtures")
                    hideProgressBar()

                    // The fixture list is replaced rather than appended, and a null result clears
                    // the list through updateUIFixtures.
                    fixtureList = fixtures

                    updateUIFixtures(fixtureList)
                }
            })
        }
    }

    /**
     * Called with roundList already set, this method toggles between the rounds row and the error
     * card, then fills the spinner and restores the selection.
     */
    internal fun updateUIRounds() {

        // With no rounds, the spinner row is hidden and the card says fixtures are not available.
        // No round is selected then, so no fixtures load and the progress bar is hidden here.
        if (roundList == null || roundList!!.isEmpty()) {
            hideProgressBar()
            requireView().findViewById<ConstraintLayout>(R.id.cl_rounds)?.apply {
                visibility = View.GONE
            }

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                setItem(this@LeagueFixturesFragment.context?.resources?.getString(R.string.text_fixtures_not_available))
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_rounds)!!.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                visibility = View.GONE
            }
        }

        // This runs even for a null or empty list, so the spinner is emptied as well.
        competitionRoundListAdapter?.setDataSet(roundList)
        // A bounds check keeps out invalid positions: with 5 rounds, only 0 to 4 are applied. The
        // value -1, or a position left over from a longer list, keeps the spinner's own selection.
        if (currentRoundPosition > -1 && currentRoundPosition < (roundList?.size ?: 0)) {
            requireView().findViewById<AppCompatSpinner>(R.id.sp_rounds)?.apply {
                setSelection(currentRoundPosition)
            }
        }
    }

    private fun updateUIFixtures(fixtures: List<Fixture?>?) {
        // The progress bar was already hidden in onChanged before this method runs.
        if (fixtures == null || fixtures.isEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                setItem(this@LeagueFixturesFragment.context?.resources?.getString(R.string.text_fixtures_not_available))
            }
        } else {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)?.apply {
                visibility = View.GONE
            }
        }
        fixtureListAdapter?.setDataSet(fixtures)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions outside the current list are ignored, and so is any selection made before the
        // rounds arrive.
        roundList?.let { list ->
            if (position < list.size) {
                currentRoundPosition = position
                val selectedRound: Round? = roundList?.get(position)

                // The type is compared as a string. For a round, the id goes to roundId; for a
                // stage, it goes to stageId. Any other type loads nothing and leaves the list and
                // progress bar unchanged.
                if (selectedRound?.type?.toString() == Constant.ROUND) {
                    getFixtures(selectedRound.id, null)
                } else if (selectedRound?.type?.toString() == Constant.STAGE) {
                    getFixtures(null, selectedRound.id)
                }

            }
        }
    }

    /**
     * Clearing the selection keeps the fixtures already shown.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.GONE
        }
    }

}
