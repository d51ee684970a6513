/*
 * Lets the user pick two players and compare their statistics side by side. Tapping a card opens a
 * select sheet whose pick returns through onPlayerSelect and loads that player's info from
 * PlayerViewModel. The info fills the card and its season spinner; a season selection fills the
 * league spinner, and a league selection loads stats for that player and league season.
 * clickedCard routes each result to card 1 or 2, and once both cards hold stats, PlayerUtility
 * builds the rows shown in the comparison list, which stays empty until then.
 */
package com.evvetro.offside_livefootballupdate.view.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.League
import com.evvetro.offside_livefootballupdate.service.model.Player
import com.evvetro.offside_livefootballupdate.service.model.PlayerStats
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.PlayerUtility
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.callback.PlayerSelectListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.LeagueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerLeagueListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.PlayerSeasonListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StatCompareListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.fragment.ComparePlayerSelectFragment
import com.evvetro.offside_livefootballupdate.view.ui.item.ComparePlayerItem
import com.evvetro.offside_livefootballupdate.viewModel.PlayerViewModel

/**
 * The activity is its own listener for clicks, for player picks from the select sheet and for all
 * four spinners, so each handler tells its sources apart by view id.
 */
class ComparePlayerActivity : AppCompatActivity(), View.OnClickListener, PlayerSelectListener,
    AdapterView.OnItemSelectedListener {

    private var snackbar: Snackbar? = null

    /**
     * The last loaded info for each card; onItemSelected indexes their seasons lists by spinner
     * position, so these must be set before the matching season spinner reports a selection.
     */
    private var player1: Player? = null
    private var player2: Player? = null

    /**
     * Stats shown per card; the comparison list needs both to be non-null, and loading a new
     * player clears that card's value.
     */
    private var player1stats: PlayerStats? = null
    private var player2stats: PlayerStats? = null

    /**
     * Kept for the activity's lifetime; each new player swaps their contents through setDataSet
     * rather than making a new adapter.
     */
    private var seasonListAdapter1: PlayerSeasonListAdapter? = null
    private var seasonListAdapter2: PlayerSeasonListAdapter? = null

    /**
     * Installed only at start; updateUILeagues replaces each league spinner's adapter with a fresh
     * LeagueListAdapter on every season selection.
     */
    private var leagueListAdapter1: PlayerLeagueListAdapter? = null
    private var leagueListAdapter2: PlayerLeagueListAdapter? = null

    /**
     * Which card (1 or 2) is being filled; 0 until the first tap. Card taps and spinner selections
     * overwrite it. Each request keeps the card it was made for and sets it back when its result
     * arrives, so a late result lands on its own card.
     */
    private var clickedCard = 0

    /**
     * Receives null whenever either card lacks stats, which empties the list.
     */
    private var statCompareListAdapter: StatCompareListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compare_player)
        // A select sheet restored with the activity fills the card it was opened for.
        clickedCard = savedInstanceState?.getInt("clicked_card") ?: 0

        // The bar starts hidden and is shown only while a player or stats request waits for its
        // first value.
        hideProgressBar()

        findViewById<ImageView>(R.id.btn_nav_back)?.setOnClickListener(this)
        findViewById<ComparePlayerItem>(R.id.card_player_1)?.setOnClickListener(this)
        findViewById<ComparePlayerItem>(R.id.card_player_2)?.setOnClickListener(this)

        // Inside the apply blocks below, this local name takes precedence over the view's own
        // context property, so the layout manager and adapters get the activity.
        val context = this

        leagueListAdapter1 = PlayerLeagueListAdapter(context)
        leagueListAdapter2 = PlayerLeagueListAdapter(context)

        seasonListAdapter1 = PlayerSeasonListAdapter(context)
        seasonListAdapter2 = PlayerSeasonListAdapter(context)

        statCompareListAdapter = StatCompareListAdapter(context)

        val sp_player_1_seasons =
            findViewById<AppCompatSpinner>(R.id.sp_player_1_seasons)
        // All four spinners share one listener; the order in which their first selections arrive
        // does not matter, as nothing is requested until a player is loaded.
        sp_player_1_seasons?.apply {
            adapter = seasonListAdapter1
            onItemSelectedListener = this@ComparePlayerActivity
        }
        val sp_player_2_seasons =
            findViewById<AppCompatSpinner>(R.id.sp_player_2_seasons)
        sp_player_2_seasons?.apply {
            adapter = seasonListAdapter2
            onItemSelectedListener = this@ComparePlayerActivity
        }

        val sp_player_1_leagues =
            findViewById<AppCompatSpinner>(R.id.sp_player_1_leagues)
        sp_player_1_leagues?.apply {
            adapter = leagueListAdapter1
            onItemSelectedListener = this@ComparePlayerActivity
        }
        val sp_player_2_leagues =
            findViewById<AppCompatSpinner>(R.id.sp_player_2_leagues)
        sp_player_2_leagues?.apply {
            adapter = leagueListAdapter2
            onItemSelectedListener = this@ComparePlayerActivity
        }

        val rv_stats_compare_list =
            findViewById<RecyclerView>(R.id.rv_stats_compare_list)
        rv_stats_compare_list?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = statCompareListAdapter
        }


    }

    override fun onStart() {
        super.onStart()
        // A connection type of 0 is treated as offline; the notice lasts 60000 ms, and each check
        // that finds no connection makes a new snackbar and overwrites the reference.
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate, or a restored select sheet fills card 0,
        // which every when block ignores.
        outState.putInt("clicked_card", clickedCard)
    }

    /**
     * Loads one player for the card chosen when the call is made. The LiveData is read after the
     * request so the observer attaches to what this call left in viewModel.playerInfo; if that is
     * null, no observer runs and the progress bar stays visible.
     */
    private fun getPlayerInfo(id: Any?) {
        showProgressBar()
        val card = clickedCard
        val viewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)

        viewModel.getPlayerInfo(id)
        val playerInfo = viewModel.playerInfo
        playerInfo?.observe(this, object : Observer<Player> {
            override fun onChanged(player: Player?) {
                Log.d(Constant.TAG_COMPARE_PLAYER_ACTIVITY, "Observing player info")
                hideProgressBar()
                clickedCard = card
                updateUIPlayerInfo(player)
                // Detaching after the first value makes each request update the UI once, instead
                // of re-firing on every later emission or re-subscription. Only this request's
                // data is detached, as a newer request may have replaced viewModel.playerInfo.
                playerInfo?.removeObservers(this@ComparePlayerActivity)
            }
        })
    }

    /**
     * Same one-shot pattern as getPlayerInfo, for the stats of one player in one league season;
     * the result only fills the card and refreshes the comparison.
     */
    private fun getPlayerStats(id: Any?, sid: Any?) {
        showProgressBar()
        val card = clickedCard
        val viewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)

        viewModel.getPlayerStats(id, sid)
        val playerStats = viewModel.playerStats
        playerStats?.observe(this, object : Observer<PlayerStats> {
            override fun onChanged(stats: PlayerStats?) {
                Log.d(Constant.TAG_COMPARE_PLAYER_ACTIVITY, "Observing player stats")
                hideProgressBar()
                clickedCard = card
                updateUIPlayerStats(stats)
                playerStats?.removeObservers(this@ComparePlayerActivity)
            }
        })
    }

    /**
     * Any clickedCard other than 1 or 2 drops the result. The player is stored before the spinner
     * is reset, so the season selection that follows reads the new seasons list, and clearing the
     * card's stats first empties the comparison until the new stats arrive.
     */
    private fun updateUIPlayerInfo(player: Player?) {
        when (clickedCard) {
            1 -> {
                player1 = player
                updateUIPlayerStats(null)
                findViewById<ComparePlayerItem>(R.id.card_player_1)?.setItem(player)

                seasonListAdapter1?.setDataSet(player?.seasons)
                // Selecting the first season drives the chain: season selection fills the league
                // spinner, and league selection requests stats. Setting the adapter again drops
                // the old selection, so this fires even when the spinner already stood at 0.
                findViewById<AppCompatSpinner>(R.id.sp_player_1_seasons)?.adapter = seasonListAdapter1
                findViewById<AppCompatSpinner>(R.id.sp_player_1_seasons)?.setSelection(0)
            }
            2 -> {
                player2 = player
                updateUIPlayerStats(null)
                findViewById<ComparePlayerItem>(R.id.card_player_2)?.setItem(player)

                seasonListAdapter2?.setDataSet(player?.seasons)
                findViewById<AppCompatSpinner>(R.id.sp_player_2_seasons)?.adapter = seasonListAdapter2
                findViewById<AppCompatSpinner>(R.id.sp_player_2_seasons)?.setSelection(0)
            }
        }
    }

    /**
     * A new adapter is built for each season, and setSelection(0) then reports a league selection,
     * which requests stats for the first league of that season.
     */
    private fun updateUILeagues(leagues: List<League>?) {
        when (clickedCard) {
            1 -> {
                val adapter = LeagueListAdapter(this, leagues)
                findViewById<AppCompatSpinner>(R.id.sp_player_1_leagues)?.apply {
                    setAdapter(adapter)
                    onItemSelectedListener = this@ComparePlayerActivity
                }
                findViewById<AppCompatSpinner>(R.id.sp_player_1_leagues)?.setSelection(0)
            }
            2 -> {
                val adapter = LeagueListAdapter(this, leagues)
                findViewById<AppCompatSpinner>(R.id.sp_player_2_leagues)?.apply {
                    setAdapter(adapter)
                    onItemSelectedListener = this@ComparePlayerActivity
                }
                findViewById<AppCompatSpinner>(R.id.sp_player_2_leagues)?.setSelection(0)
            }
        }
    }

    /**
     * With clickedCard 0 no field changes, but the comparison is still recomputed.
     */
    private fun updateUIPlayerStats(stats: PlayerStats?) {
        when (clickedCard) {
            1 -> {
                player1stats = stats
            }
            2 -> {
                player2stats = stats
            }
        }

        updateUICompareStats()
    }

    private fun updateUICompareStats() {
        if (player1stats != null && player2stats != null) {
            // Kotlin cannot smart-cast mutable properties, so the values are asserted non-null
            // after the check just made.
            statCompareListAdapter?.setDataSet(PlayerUtility().getPlayerCompareStats(player1stats!!, player2stats!!))
        }
        else {
            statCompareListAdapter?.setDataSet(null)
        }
    }

    /**
     * A null id from the sheet is ignored; otherwise the player loads into whichever card was
     * tapped to open the sheet.
     */
    override fun onPlayerSelect(id: Any?) {
        id?.let { getPlayerInfo(id) }
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * Each card tap sets clickedCard before the sheet opens, so the pick made there lands on that
     * card; every tap shows a new fragment under the same tag.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            (id != null && id == R.id.btn_nav_back) -> finish()

            (id != null && id == R.id.card_player_1) -> {
                clickedCard = 1
                ComparePlayerSelectFragment(this).show(
                    supportFragmentManager,
                    Constant.TAG_PLAYER_SELECT_FRAGMENT
                )
            }
            (id != null && id == R.id.card_player_2) -> {
                clickedCard = 2
                ComparePlayerSelectFragment(this).show(
                    supportFragmentManager,
                    Constant.TAG_PLAYER_SELECT_FRAGMENT
                )

            }
        }
    }

    // A season selection refreshes the league spinner; a league selection loads that player's stats.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Each branch sets clickedCard first so updateUILeagues and getPlayerStats act on the
        // spinner's own card. For example, picking position 1 on card 2's season spinner loads
        // player2.seasons[1].leagues, and the automatic league selection at 0 then requests the
        // seasonId of that season's first league.
        when {
            parent?.id == R.id.sp_player_1_seasons -> {
                clickedCard = 1
                updateUILeagues(player1?.seasons?.get(position)?.leagues)
            }
            parent?.id == R.id.sp_player_2_seasons -> {
                clickedCard = 2
                updateUILeagues(player2?.seasons?.get(position)?.leagues)
            }
            parent?.id == R.id.sp_player_1_leagues -> {
                clickedCard = 1
                // The league belongs to the season currently shown, so the season spinner's
                // position picks the season; 0 is used if the spinner is missing.
                val selectedSeason = findViewById<AppCompatSpinner>(R.id.sp_player_1_seasons)?.selectedItemPosition ?: 0
                if (player1?.seasons != null) {
                    val season = player1?.seasons?.get(selectedSeason)
                    val playerId = player1?.id
                    val seasonId = season?.leagues?.get(position)?.seasonId
                    // Stats are requested only when both ids are known; otherwise the card keeps
                    // its current stats, which are null right after a new player loads.
                    if (playerId != null && seasonId != null) {
                        getPlayerStats(playerId, seasonId)
                    }
                }
            }
            parent?.id == R.id.sp_player_2_leagues -> {
                clickedCard = 2
                val selectedSeason = findViewById<AppCompatSpinner>(R.id.sp_player_2_seasons)?.selectedItemPosition ?: 0
                if (player2?.seasons != null) {
                    val season = player2?.seasons?.get(selectedSeason)
                    val playerId = player2?.id
                    val seasonId = season?.leagues?.get(position)?.seasonId
                    if (playerId != null && seasonId != null) {
                        getPlayerStats(playerId, seasonId)
                    }
                }
            }
        }
    }

    /**
     * Losing the selection leaves both cards' stats and the comparison as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
