/*
 * Shows the fixtures for one chosen day and lets the user switch between two sub-lists of them.
 * onActivityCreated wires the arrows, the date texts and the switch widget, restores the saved
 * switch position, sets up the adapter and list, and loads the current day. Each date change (an
 * arrow or the date picker) changes the shared calendar, redraws the date header and calls
 * getFixtures with a start and end string built from that day. getFixtures drops the previous
 * observer, requests the new range and observes again; each delivery is stored in fixtureList and
 * drawn by updateUIFixtures. A switch click only changes switchPosition and redraws from the
 * stored list, without a new request.
 */
package com.evvetro.offside_livefootballupdate.view.ui.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.repository.AccountRepository
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.service.utility.DateTimeUtility
import com.evvetro.offside_livefootballupdate.view.callback.CustomSwitchItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.HomeFixtureListAdapter
import com.evvetro.offside_livefootballupdate.view.ui.item.ErrorMessageItem
import com.evvetro.offside_livefootballupdate.view.ui.item.SwitchTextWidgetItem
import com.evvetro.offside_livefootballupdate.viewModel.FixtureViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeFixturesFragment : Fragment(), View.OnClickListener,
    CustomSwitchItemClickListener {

    /**
     * Stays null until onActivityCreated; while it is null, getFixtures does nothing at all, not
     * even showing the progress bar.
     */
    private var fixtureViewModel: FixtureViewModel? = null
    private var homeFixtureListAdapter: HomeFixtureListAdapter? = null
    /**
     * The selected day: the arrows and the date picker change this one instance in place, and
     * every header text and requested range is derived from it.
     */
    private var calendar: Calendar? = null
    /**
     * False until the first getFixtures call; from then on each call removes this view's observers
     * from fixturesByDateRange before observing again, so an older observer is not left attached
     * next to the new one.
     */
    private var fixtureVMInit = false

    /**
     * Last data delivered by the view model: index 0 feeds switch position 0 and index 1 feeds
     * position 1.
     */
    private var fixtureList: List<List<Fixture>>? = null

    /**
     * Selects which inner list is shown; updateUIFixtures only handles 0 and 1, and onItemClick
     * only ever stores those two values.
     */
    private var switchPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_fixtures, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btn_nav_left)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_nav_right)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_day)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_date)?.setOnClickListener(this)
        requireView().findViewById<SwitchTextWidgetItem>(R.id.custom_switch_matches)
            ?.setItem(this)

        // Falls back to position 0 when there is no context.
        switchPosition = context?.let { AccountRepository().getHomeSwitchSelectedPosition(it) } ?: 0

        fixtureViewModel = ViewModelProviders.of(this).get(FixtureViewModel::class.java)

        // Null when there is no context, in which case every later setDataSet call is skipped
        // through the safe call.
        homeFixtureListAdapter = context?.let { HomeFixtureListAdapter(it) }

        requireView().findViewById<RecyclerView>(R.id.rv_fixture_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = homeFixtureListAdapter
        }

        // Starts at the current moment, so the first request covers today.
        calendar = Calendar.getInstance()

        updateUIDate(calendar)

        // Both bounds come from the same calendar time and differ only in the output pattern,
        // midnight for the start and 23:59:59 for the end, giving a whole-day range; onClick and
        // the date picker build the same pair.
        getFixtures(
            DateTimeUtility()
                .convertFromLocalDateTimeToUTC(
                    calendar?.time,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd 00:00:00"
                ),
            DateTimeUtility()
                .convertFromLocalDateTimeToUTC(
                    calendar?.time,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd 23:59:59"
                )
        )
    }

    private fun getFixtures(dateTimeFrom: String?, dateTimeTo: String?) {
        fixtureViewModel?.let { viewModel ->

            showProgressBar()

            // The first call has no observer to remove, so it only sets the flag.
            if (fixtureVMInit) viewModel.fixturesByDateRange?.removeObservers(
                viewLifecycleOwner
            )
            else fixtureVMInit = true

            // The request is made before observing, so the observer attaches to whatever
            // fixturesByDateRange holds after the request.
            viewModel.getFixturesByDateRange(context, dateTimeFrom, dateTimeTo)

            viewModel.fixturesByDateRange
                ?.observe(viewLifecycleOwner, object : Observer<List<List<Fixture>>?> {
                    override fun onChanged(data: List<List<Fixture>>?) {

                        Log.d(Constant.TAG_HOME_FIXTURES_FRAGMENT, "Observing fixtures")

                        // Hidden on every delivery, including a null one, so the empty-message
                        // path also clears the spinner.
                        hideProgressBar()

                        fixtureList = data
                        updateUIFixtures()
                    }
                })
        }
    }

    private fun updateUIDate(calendar: Calendar?) {
        if (calendar != null) {
            requireView().findViewById<TextView>(R.id.tv_day)?.setText(
                DateTimeUtility().getDateInTodaysFormat(
                    SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.getDefault()
                    ).format(calendar.time), "EEEE"
                )
            )
            requireView().findViewById<TextView>(R.id.tv_date)?.setText(
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                    calendar.time
                )
            )
        }

    }

    private fun updateUIFixtures() {
        // A null or empty outer list shows the not-available message and clears the adapter,
        // whichever switch position is selected.
        if (fixtureList.isNullOrEmpty()) {
            requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                ?.visibility = View.VISIBLE

            requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                ?.setItem(context?.resources?.getString(R.string.text_fixtures_not_available))

            homeFixtureListAdapter?.setDataSet(null)
        } else {

            when (switchPosition) {
                0 -> {
                    // Non-null assertion holds because the outer check already passed, and a
                    // non-empty list always has an index 0.
                    if (fixtureList!![0].isNullOrEmpty()) {
                        requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                            ?.visibility = View.VISIBLE

                        requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                            ?.setItem(context?.resources?.getString(R.string.text_fixtures_not_available))

                        homeFixtureListAdapter?.setDataSet(null)
                    } else {
                        requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                            ?.visibility = View.GONE

                        homeFixtureListAdapter?.setDataSet(fixtureList!![0])
                    }
                }
                1 -> {
                    // An empty second list gets one of two messages, depending on whether the
                    // first list is empty as well.
                    if (fixtureList!![1].isNullOrEmpty()) {
                        requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                            ?.visibility = View.VISIBLE

                        requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                            ?.setItem(
                                when {
                                    // Example: with data [[], []] at position 1 the generic
                                    // not-available text is shown; with [[a, b], []] the
                                    // favorites-not-playing text is shown instead, and in both
                                    // cases the adapter is cleared.
                                    fixtureList!![0].isNullOrEmpty() -> {
                                        context?.resources?.getString(R.string.text_fixtures_not_available)
                                    }
                                    else -> {
                                        context?.resources?.getString(R.string.text_favorites_not_playing)
                                    }
                                }
                            )

                        homeFixtureListAdapter?.setDataSet(null)
                    } else {
                        requireView().findViewById<ErrorMessageItem>(R.id.card_message)
                            ?.visibility = View.GONE

                        homeFixtureListAdapter?.setDataSet(fixtureList!![1])
                    }
                }
            }
        }
    }

    /**
     * Each branch updates the header before fetching, so the new date is shown while the progress
     * bar is visible.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_nav_left -> {
                // Calendar.add carries across month and year boundaries, so going back one day
                // from 1 Jan gives 31 Dec of the previous year.
                calendar?.add(Calendar.DAY_OF_YEAR, -1)
                updateUIDate(calendar)
                getFixtures(
                    DateTimeUtility()
                        .convertFromLocalDateTimeToUTC(
                            calendar?.time,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd 00:00:00"
                        ),
                    DateTimeUtility()
                        .convertFromLocalDateTimeToUTC(
                            calendar?.time,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd 23:59:59"
                        )
                )
            }
            R.id.btn_nav_right -> {
                calendar?.add(Calendar.DAY_OF_YEAR, 1)
                updateUIDate(calendar)
                getFixtures(
                    DateTimeUtility()
                        .convertFromLocalDateTimeToUTC(
                            calendar?.time,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd 00:00:00"
                        ),
                    DateTimeUtility()
                        .convertFromLocalDateTimeToUTC(
                            calendar?.time,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd 23:59:59"
                        )
                )
            }
            // Both header texts open the same picker.
            R.id.tv_day, R.id.tv_date -> showDatePickerDialog()
        }
    }

    /**
     * Only redraws from the stored fixtureList; no new data is requested and the new position is
     * not written back to AccountRepository here.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            0, 1 -> {
                switchPosition = position
                updateUIFixtures()
            }
        }
    }

    private fun showDatePickerDialog() {
        context?.let {
            DatePickerDialog(
                it,
                object : DatePickerDialog.OnDateSetListener {
                    // The month from the picker is zero-based, like Calendar.MONTH, so it is
                    // stored unchanged; for example, picking March gives month 2.
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                        calendar?.set(Calendar.YEAR, year)
                        calendar?.set(Calendar.MONTH, month)
                        calendar?.set(Calendar.DAY_OF_MONTH, day)
                        // The time of day is reset to midnight, unlike the arrows, which keep the
                        // time the calendar already had.
                        calendar?.set(Calendar.HOUR_OF_DAY, 0)
                        calendar?.set(Calendar.MINUTE, 0)
                        calendar?.set(Calendar.SECOND, 0)

                        updateUIDate(calendar)

                        getFixtures(
                            DateTimeUtility()
                                .convertFromLocalDateTimeToUTC(
                                    calendar?.time,
                                    "yyyy-MM-dd HH:mm:ss",
                                    "yyyy-MM-dd 00:00:00"
                                ),
                            DateTimeUtility()
                                .convertFromLocalDateTimeToUTC(
                                    calendar?.time,
                                    "yyyy-MM-dd HH:mm:ss",
                                    "yyyy-MM-dd 23:59:59"
                                )
                        )
                    }
                },
                calendar?.get(Calendar.YEAR) ?: 1970,
                calendar?.get(Calendar.MONTH) ?: 0,
                calendar?.get(Calendar.DAY_OF_MONTH) ?: 1
            ).show()
        }
    }

    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }
}
