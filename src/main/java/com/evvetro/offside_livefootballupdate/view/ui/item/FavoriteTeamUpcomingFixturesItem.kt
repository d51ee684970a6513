/*
 * A card that lists one team's upcoming fixtures in a horizontal RecyclerView, with a label that
 * opens TeamActivity on its fixtures tab. Nothing is shown until setCard runs. setCard builds a
 * new FavoriteTeamUpcomingFixtureListAdapter from the team id, attaches it to the list and then
 * hands it the fixtures.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FavoriteTeamUpcomingFixtureListAdapter

class FavoriteTeamUpcomingFixturesItem @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite_team_upcoming_fixtures, this, true)
    }

    /**
     * Every call builds a new adapter that replaces the one attached before, so rebinding the card
     * drops the old data.
     */
    fun setCard(teamId: Any?, fixtures: List<Fixture>?) {
        val adapter = FavoriteTeamUpcomingFixtureListAdapter(context, teamId)
        view?.findViewById<RecyclerView>(R.id.rv_upcoming_fixture_list)?.run {
            // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's
            // contents change.
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            // Rows run left to right and are not reversed.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        // The data is passed only after the adapter is attached to the list.
        adapter.setDataSet(fixtures)
        view?.findViewById<TextView>(R.id.tv_label)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, TeamActivity::class.java)
                // The team id is sent as a String, or as a null extra when teamId is null.
                intent.putExtra(Constant.TEAM_ID, teamId?.toString())
                // The "fixtures" value asks TeamActivity to open on that tab.
                intent.putExtra(Constant.TAB, "fixtures")
                context?.startActivity(intent)
            }
        })
    }
}
