/*
 * Shows one football fixture's summary screen, driven by a FixtureViewModel scoped to the host
 * activity. Each fixture emission feeds updateUI, which uses the match status to pick cards. Not
 * started shows a countdown and requests head-to-head data. Live and finished statuses request
 * events and build score intervals, and finished statuses also request the best player. Each
 * request method starts a view-model load and observes its LiveData on the view lifecycle, showing
 * and hiding one shared progress bar, while matchDateTime and leagueId are cached from the latest
 * fixture for the countdown and the league click.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Event
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.FixtureHead2Head
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.service.model.Scores
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.service.utility.Utility
import com.evvetro.offside_livefootballupdate.view.callback.EventVideoPlayClickListener
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureEventListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureIntervalListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.BestPlayerItem
import com.evvetro.offside_livefootballupdate.view.ui.item.CountdownTimerItem
import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureHead2HeadItem
import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureTeamsFormItem
import com.evvetro.offside_livefootballupdate.view.ui.item.MatchRefereesItem
import com.evvetro.offside_livefootballupdate.view.ui.item.WeatherReportItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Receives three kinds of clicks: video play from the event adapter, lineup items from the
 * best-player card, and the fixture info card through View.OnClickListener.
 */
class FixtureSummaryFragment : Fragment(), EventVideoPlayClickListener,
    LineupItemClickListener, View.OnClickListener {

    /**
     * Null until onActivityCreated. Every use goes through ?.let, so nothing is requested or
     * observed before it is set.
     */
    private var fixtureViewModel: FixtureViewModel? = null

    private val utility: Utility = Utility()
    /**
     * Set on each fixture emission and read only by setCountDownTimer, which parses it with the
     * pattern yyyy-MM-dd HH:mm:ss.
     */
    private var matchDateTime: Any? = null
    /**
     * Set on each fixture emission and sent as a String extra when the fixture info card is
     * clicked.
     */
    private var leagueId: Any? = null

    /**
     * Created only when a context exists in onActivityCreated; the update methods call setDataSet
     * through ?., so a missing adapter means the data is skipped.
     */
    private var eventListAdapter: FixtureEventListAdapter? = null
    private var intervalListAdapter: FixtureIntervalListAdapter? = null

    /**
     * Each flag records that its observer was registered once, so later calls remove the earlier
     * observer before adding a new one instead of stacking them.
     */
    private var eventObserverInit: Boolean = false
    private var bestPlayerObserverInit: Boolean = false
    /**
     * Null means no countdown is running. setCountDownTimer, onPause and onResume test and reset
     * it to keep at most one timer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_fixture_summary,
            container, false
        )
    }

    /**
     * Runs after onCreateView, so requireView() returns the inflated layout for all the lookups
     * below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        showProgressBar()

        // Every card starts hidden and is shown only when the data behind it arrives, so a slow or
        // failed load leaves its card out.
        hideViews(
            listOf(
                requireView().findViewById(R.id.card_message),
                requireView().findViewById(R.id.card_time_countdown),
                requireView().findViewById(R.id.card_best_player),
                requireView().findViewById(R.id.card_events),
                requireView().findViewById(R.id.card_intervals),
                requireView().findViewById(R.id.card_fixture_info),
                requireView().findViewById(R.id.card_head2head),
                requireView().findViewById(R.id.card_form),
                requireView().findViewById(R.id.card_weather_forecast),
                requireView().findViewById(R.id.card_match_officials)
            )
        )

        // A click on the info card goes to onClick, which opens LeagueActivity for the cached
        // leagueId.
        requireView().findViewById<ConstraintLayout>(R.id.card_fixture_info)?.setOnClickListener(this)

        context?.let {
            eventListAdapter = FixtureEventListAdapter(it, this)
            intervalListAdapter = FixtureIntervalListAdapter(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_event_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = eventListAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_interval_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = intervalListAdapter
        }

        // Scoping to the activity means this instance and its LiveData outlive this fragment's
        // view.
        fixtureViewModel = activity?.run {
            ViewModelProviders.of(this).get(FixtureViewModel::class.java)
        }

        // Must come after the view model is assigned, because getFixtureInfo does nothing while it
        // is null.
        getFixtureInfo()
    }

    /**
     * Cancelling stops ticks that would call requireView() once the view is gone. Clearing the
     * field lets the next "NS" update in updateUI, or onResume, start a fresh timer.
     */
    override fun onPause() {
        super.onPause()

        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Restarts the countdown cancelled by onPause, but only when the view model already holds
        // a fixture with status NS. When there is no fixture yet, the observer path in updateUI
        // starts it instead.
        if (countDownTimer == null && fixtureViewModel?.fixtureById?.value?.time?.status == Constant.MATCH_STATUS_NS) setCountDownTimer()
    }

    /**
     * Only observes fixtureById and never requests it, so the screen fills only once the
     * activity-scoped view model has a fixture.
     */
    private fun getFixtureInfo() {
        fixtureViewModel?.let {
            showProgressBar()
            // LiveData delivers its current value at once if it has one, then every later value.
            // Binding to viewLifecycleOwner drops the observer when the view is destroyed.
            it.fixtureById.observe(viewLifecycleOwner,
                object : Observer<Fixture> {
                    override fun onChanged(fixture: Fixture?) {
                        Log.d(Constant.TAG_FIXTURE_SUMMARY_FRAGMENT, "Observing fixture by id")
                        hideProgressBar()
                        matchDateTime = fixture?.time?.date_time
                        leagueId = fixture?.league?.id
                        updateUI(fixture)
                    }
                })
        }
    }

    private fun updateUI(fixture: Fixture?) {

        // A null fixture shows the message card and hides the status-dependent cards. The weather,
        // officials and best-player cards keep whatever visibility they had.
        if (fixture == null) {
            hideViews(
                listOf(
                    requireView().findViewById(R.id.card_time_countdown),
                    requireView().findViewById(R.id.card_events),
                    requireView().findViewById(R.id.card_intervals),
                    requireView().findViewById(R.id.card_fixture_info),
                    requireView().findViewById(R.id.card_head2head),
                    requireView().findViewById(R.id.card_form)
                )
            )
            showViews(
                listOf(
                    requireView().findViewById(R.id.card_message)
                )
            )
            return
        } else {
            hideViews(listOf(requireView().findViewById(R.id.card_message)))
            showViews(
                listOf(
                    requireView().findViewById(R.id.card_fixture_info)
                )
            )
        }

        // A null chain gives null text, which TextView shows as empty.
        requireView().findViewById<TextView>(R.id.tv_league_round_name)?.text =
            fixture.roundName?.toString()
        requireView().findViewById<TextView>(R.id.tv_date_time)?.text =
            fixture.time?.dateTimeFormatted?.toString()
        requireView().findViewById<TextView>(R.id.tv_venue_name)?.text =
            fixture.venue?.name?.toString()

        // The trophy drawable is shown when the logo path is null or the image fails to load.
        Glide.with(this)
            .applyDefaultRequestOptions(
                RequestOptions()
                    .error(R.drawable.ic_trophy_full)
            )
            .load(fixture.league?.logo_path?.toString())
            .into(requireView().findViewById<ImageView>(R.id.iv_league_logo))

        // The weather card is shown only for a non-null report. Without one it keeps its earlier
        // visibility, hidden from onActivityCreated unless an earlier emission showed it.
        fixture.weather_report?.let { weatherReport ->

            requireView().findViewById<WeatherReportItem>(R.id.card_weather_forecast)?.visibility =
                View.VISIBLE

            requireView().findViewById<WeatherReportItem>(R.id.card_weather_forecast)
                ?.setItem(
                    weatherReport.clouds,
                    weatherReport.temperature_celcius,
                    weatherReport.humidity,
                    weatherReport.wind,
                    weatherReport.humidityProgressResource,
                    weatherReport.cloudImageResource,
                    weatherReport.temperatureImageResource,
                    weatherReport.humidityProgress,
                    weatherReport.windDirectionImageResource
                )
        }

        // All four officials must be present. For example, a referee and both assistants with no
        // fourth official hides the whole card.
        if (fixture.referee != null
            && fixture.firstAssistant != null
            && fixture.secondAssistant != null
            && fixture.fourthOfficial != null
        ) {
            requireView().findViewById<MatchRefereesItem>(R.id.card_match_officials)?.visibility =
                View.VISIBLE

            requireView().findViewById<MatchRefereesItem>(R.id.card_match_officials)?.setItem(
                referee = fixture.referee?.common_name,
                assistant1 = fixture.firstAssistant?.common_name,
                assistant2 = fixture.secondAssistant?.common_name,
                fourthOfficial = fixture.fourthOfficial?.common_name
            )
        } else {
            requireView().findViewById<MatchRefereesItem>(R.id.card_match_officials)?.visibility =
                View.GONE
        }

        // Picks the cards by status. Non-NS statuses that are in neither list below get no events,
        // intervals or best player, and those cards keep their earlier visibility.
        when (fixture.time?.status) {

            Constant.MATCH_STATUS_NS -> {
                showViews(
                    listOf(
                        requireView().findViewById(R.id.card_time_countdown)
                    )
                )

                // Each repeated NS emission reaches here, and this guard keeps a second timer from
                // starting alongside the first.
                if (countDownTimer == null) {
                    setCountDownTimer()
                }

                // Requested on every NS emission. Each call registers a one-shot observer.
                getFixtureHead2Head(
                    fixture_id = fixture.id,
                    local_team_id = fixture.localTeam?.id,
                    visitor_team_id = fixture.visitorTeam?.id
                )

            }
            else -> {

                hideViews(
                    listOf(
                        requireView().findViewById(R.id.card_time_countdown)
                    )
                )

                // A finished match also matches here, so it gets events and intervals as well as
                // the best player below.
                when (fixture.time?.status?.toString()) {
                    Constant.MATCH_STATUS_LIVE, Constant.MATCH_STATUS_HT, Constant.MATCH_STATUS_FT,
                    Constant.MATCH_STATUS_ET, Constant.MATCH_STATUS_PEN_LIVE, Constant.MATCH_STATUS_AET,
                    Constant.MATCH_STATUS_BREAK, Constant.MATCH_STATUS_FT_PEN -> {

                        getEvents(
                            fixture_id = fixture.id,
                            localTeamId = fixture.localTeam?.id,
                            local_team_name = fixture.localTeam?.name,
                            visitor_team_name = fixture.visitorTeam?.name,
                            local_team_logo = fixture.localTeam?.logo_path,
                            visitor_team_logo = fixture.visitorTeam?.logo_path
                        )

                        // Built locally from the fixture's scores, with no extra load.
                        val intervals = getIntervals(fixture.scores)

                        updateUIIntervals(
                            intervals = intervals
                        )
                    }
                }

                // Only final statuses fetch the best player, because the award exists only after
                // the match ends.
                when (fixture.time?.status?.toString()) {
                    Constant.MATCH_STATUS_FT, Constant.MATCH_STATUS_AET, Constant.MATCH_STATUS_FT_PEN -> {

                        getBestPlayerOfMatch(
                            fixtureId = fixture.id
                        )
                    }
                }
            }
        }
    }

    /**
     * Starts a head-to-head load and observes the result once.
     */
    private fun getFixtureHead2Head(
        fixture_id: Any?,
        local_team_id: Any?,
        visitor_team_id: Any?
    ) {
        fixtureViewModel?.let {
            showProgressBar()
            it.getFixtureHead2Head(
                fixtureId = fixture_id,
                localTeamId = local_team_id,
                visitorTeamId = visitor_team_id
            )
            it.fixtureHead2Head.observe(viewLifecycleOwner,
                object : Observer<FixtureHead2Head> {
                    override fun onChanged(fixtureHead2Head: FixtureHead2Head?) {
                        Log.d(Constant.TAG_FIXTURE_SUMMARY_FRAGMENT, "Observing fixture head 2 head")
                        hideProgressBar()
                        updateUIFixtureHead2Head(
                            fixtureHead2Head = fixtureHead2Head
                        )
                        // Removing the observers after the first delivery makes this one-shot.
                        // Later changes to fixtureHead2Head are not shown until the next NS update
                        // calls this method again.
                        it.fixtureHead2Head.removeObservers(viewLifecycleOwner)
                    }
                })
        }
    }

    /**
     * A null result hides both cards. Otherwise the head-to-head card and the form card are each
     * shown or hidden on their own data.
     */
    internal fun updateUIFixtureHead2Head(fixtureHead2Head: FixtureHead2Head?) {

        if (fixtureHead2Head == null) {
            hideViews(
                listOf(
                    requireView().findViewById(R.id.card_head2head),
                    requireView().findViewById(R.id.card_form)
                )
            )

            return
        }

        if (fixtureHead2Head.head2Head == null) {
            hideViews(
                listOf(
                    requireView().findViewById<FixtureHead2HeadItem>(R.id.card_head2head)
                )
            )
        } else {

            showViews(
                listOf(
                    requireView().findViewById<FixtureHead2HeadItem>(R.id.card_head2head)
                )
            )

            requireView().findViewById<FixtureHead2HeadItem>(R.id.card_head2head)?.setItem(
                head2Head = fixtureHead2Head.head2Head
            )
        }

        // Null and empty lists are treated alike, so the form card needs at least one fixture.
        if (fixtureHead2Head.formList.isNullOrEmpty()) {
            hideViews(
                listOf(
                    requireView().findViewById(R.id.card_form)
                )
            )
        } else {
            showViews(
                listOf(
                    requireView().findViewById<FixtureTeamsFormItem>(R.id.card_form)
                )
            )

            requireView().findViewById<FixtureTeamsFormItem>(R.id.card_form)?.setItem(
                fixtures = fixtureHead2Head.formList
            )
        }
    }

    /**
     * Unlike head-to-head, this observer stays registered, so later event updates refresh the list
     * until the next call or view destruction.
     */
    private fun getEvents(
        fixture_id: Any?,
        localTeamId: Any?,
        local_team_name: Any?,
        visitor_team_name: Any?,
        local_team_logo: Any?,
        visitor_team_logo: Any?
    ) {
        fixtureViewModel?.let {
            showProgressBar()

            // Removes before the new load so a live match emitting repeatedly keeps a single
            // observer on eventList.
            if (eventObserverInit) {
                it.eventList.removeObservers(viewLifecycleOwner)
            } else {
                eventObserverInit = true
            }

            // Starts the load; its results arrive through eventList and the observer below.
            it.getEvents(
                fixtureId = fixture_id,
                localTeamId = localTeamId,
                localTeamName = local_team_name,
                visitorTeamName = visitor_team_name,
                localTeamLogo = local_team_logo,
                visitorTeamLogo = visitor_team_logo
            )

            it.eventList.observe(viewLifecycleOwner,
                object : Observer<List<Event>> {
                    override fun onChanged(eventList: List<Event>?) {
                        Log.d(Constant.TAG_FIXTURE_SUMMARY_FRAGMENT, "Observing event list")
                        hideProgressBar()
                        updateUIEvents(
                            eventList = eventList
                        )
                    }
                })
        }
    }

    /**
     * A null or empty list hides the events card; otherwise the adapter receives the whole list.
     */
    private fun updateUIEvents(eventList: List<Event>?) {
        if (eventList == null || eventList.isEmpty()) {
            hideViews(
                listOf(
                    requireView().findViewById<ConstraintLayout>(R.id.card_events)
                )
            )
        } else {
            showViews(
                listOf(
                    requireView().findViewById<ConstraintLayout>(R.id.card_events)
                )
            )

            eventListAdapter?.setDataSet(eventList)
        }
    }

    /**
     * Builds labels in the fixed order half time, full time, extra time, penalties and skips each
     * null score. For example, ht_score 1-0 and ft_score 2-1 with the rest null gives "Half Time
     * 1-0" then "Full Time 2-1". Null scores give an empty list.
     */
    private fun getIntervals(scores: Scores?): List<String> {
        val intervalList: MutableList<String> = mutableListOf()

        scores?.ht_score?.let {
            intervalList.add("Half Time $it")
        }

        scores?.ft_score?.let {
            intervalList.add("Full Time $it")
        }

        scores?.et_score?.let {
            intervalList.add("After Extra Time $it")
        }

        scores?.ps_score?.let {
            intervalList.add("After Penalty Shootout $it")
        }

        return intervalList
    }

    /**
     * An empty or null list hides the intervals card; otherwise it is shown and the adapter takes
     * the list.
     */
    private fun updateUIIntervals(intervals: List<String>?) {

        if (intervals == null || intervals.isEmpty()) {
            hideViews(
                listOf(
                    requireView().findViewById<ConstraintLayout>(R.id.card_intervals)
                )
            )
        } else {
            showViews(
                listOf(
                    requireView().findViewById<ConstraintLayout>(R.id.card_intervals)
                )
            )
            intervalListAdapter?.setDataSet(intervals)
        }
    }

    /**
     * Same remove-then-observe pattern as getEvents, kept across repeated final-status emissions.
     */
    private fun getBestPlayerOfMatch(fixtureId: Any?) {
        fixtureViewModel?.let {
            showProgressBar()

            if (bestPlayerObserverInit) {
                it.bestPlayerOfMatch.removeObservers(viewLifecycleOwner)
            } else {
                bestPlayerObserverInit = true
            }

            it.getBestPlayerOfMatch(
                fixtureId = fixtureId
            )

            it.bestPlayerOfMatch.observe(viewLifecycleOwner,
                object : Observer<Lineup> {
                    override fun onChanged(lineup: Lineup?) {
                        Log.d(Constant.TAG_FIXTURE_SUMMARY_FRAGMENT, "Observing best player of match")
                        hideProgressBar()
                        updateUIBestPlayerOfMatch(
                            lineup = lineup
                        )
                    }
                })

        }
    }

    /**
     * The card's visibility follows whether a lineup arrived.
     */
    private fun updateUIBestPlayerOfMatch(lineup: Lineup?) {

        if (lineup == null) {
            hideViews(
                listOf(
                    requireView().findViewById(R.id.card_best_player)
                )
            )
        } else {
            showViews(
                listOf(
                    requireView().findViewById(R.id.card_best_player)
                )
            )
        }

        // Called even for a null lineup while the card is hidden. Passing this routes item clicks
        // to onItemClick.
        requireView().findViewById<BestPlayerItem>(R.id.card_best_player)?.setItem(
            lineup = lineup,
            listener = this
        )
    }


    /**
     * Counts down to kickoff, the time derived from matchDateTime, and ticks every 1000 ms. When
     * matchDateTime is null, no timer is made and countDownTimer stays null, so the next "NS"
     * update tries again.
     */
    private fun setCountDownTimer() {

        // Despite its name, millisUntilEnd is the kickoff's epoch time, so the duration is kickoff
        // minus now. A kickoff already past gives a non-positive duration, and CountDownTimer then
        // calls onFinish right away, so the card gets no values.
        matchDateTime?.let { dateTime ->
            val millisUntilEnd = DateTimeUtility().convertDateTimeToMillis(
                dateTime = dateTime,
                inPattern = "yyyy-MM-dd HH:mm:ss"
            )

            countDownTimer = object : CountDownTimer(millisUntilEnd - Calendar.getInstance().timeInMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Log.d(Constant.TAG_FIXTURE_SUMMARY_FRAGMENT, "onTick() invoked")

                    // Each unit is recomputed from the clock rather than from millisUntilFinished.
                    // For example, 90061000 ms left gives toDays 1, toHours 25 mod 24 = 1,
                    // toMinutes 1501 mod 60 = 1 and toSeconds 90061 mod 60 = 1, which shows 01,
                    // 01, 01, 01. Days are not wrapped, so they can exceed two digits.
                    val days = TimeUnit.MILLISECONDS.toDays(
                        millisUntilEnd - Calendar
                            .getInstance().timeInMillis
                    )
                    val hours = TimeUnit.MILLISECONDS.toHours(
                        millisUntilEnd - Calendar
                            .getInstance().timeInMillis
                    ) % 24
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(
                        millisUntilEnd - Calendar
                            .getInstance().timeInMillis
                    ) % 60
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(
                        millisUntilEnd - Calendar
                            .getInstance().timeInMillis
                    ) % 60

                    // The format pads each value with zeros to at least two digits, so 7 shows as
                    // 07.
                    requireView().findViewById<CountdownTimerItem>(R.id.card_time_countdown)?.setItem(
                        "%1\$02d".format(days),
                        "%1\$02d".format(hours),
                        "%1\$02d".format(minutes),
                        "%1\$02d".format(seconds)
                    )
                }

                // Nothing is done at kickoff, so the card keeps the last tick's values until a
                // status change hides it.
                override fun onFinish() {

                }
            }.start()
        }
    }

    /**
     * Passes the clicked event's location to the highlight dialog as a Bundle argument, then shows
     * the dialog on the activity's fragment manager.
     */
    override fun onPlayButtonClick(location: String?) {

        val fixtureEventVideoHighlight = FixtureEventVideoHighlightFragment()
        val bundle = Bundle()
        bundle.putString(Constant.LOCATION, location)
        fixtureEventVideoHighlight.arguments = bundle

        activity?.let { activity ->
            fixtureEventVideoHighlight.show(activity.supportFragmentManager, Constant.TAG_EVENT_VIDEO_HIGHLIGHT_FRAGMENT)
        }
    }

    /**
     * Stores the chosen player on the activity-scoped view model before showing the stats dialog.
     */
    override fun onItemClick(lineup: Lineup?) {
        activity?.let { activity ->
            try {

                // A null lineup makes this cast throw. The catch below swallows the throw, so no
                // dialog opens.
                fixtureViewModel?.lineupSelectedPlayer = lineup as Lineup

                val fixtureLineupPlayerStatsFragment = FixtureLineupPlayerStatsFragment()
                fixtureLineupPlayerStatsFragment.show(
                    activity.supportFragmentManager, Constant.TAG_LINEUP_PLAYER_STATS_FRAGMENT
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null entries are skipped because findViewById returns null for ids missing from the layout.
     */
    private fun showViews(views: List<View?>) {
        for (view in views) {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * GONE also frees the layout space, so hidden cards leave no gaps.
     */
    private fun hideViews(views: List<View?>) {
        for (view in views) {
            view?.visibility = View.GONE
        }
    }

    /**
     * All loaders share one bar, so whichever observer fires first hides it while other loads may
     * still be pending.
     */
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE

    }

    /**
     * Only the fixture info card is registered with this listener, and its click opens
     * LeagueActivity with leagueId converted to a String.
     */
    override fun onClick(v: View?) {

        if (v?.id == R.id.card_fixture_info) {
            val intent = Intent(context, LeagueActivity::class.java)
            intent.putExtra(Constant.LEAGUE_ID, leagueId.toString())
            context?.startActivity(intent)
        }
    }
}
