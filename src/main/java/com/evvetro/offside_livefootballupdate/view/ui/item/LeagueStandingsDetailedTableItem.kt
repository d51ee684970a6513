/*
 * Custom view for one standings group: a title plus a nested RecyclerView that lists the group's
 * teams through StandingDetailedTableTeamListAdapter. It reads no styleable attributes, so all of
 * its content comes from setItem.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StandingDetailedTableTeamListAdapter

class LeagueStandingsDetailedTableItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    // **** Init
    init {
        // The layout is attached to this item, so view is the item itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_league_standings_detailed_table, this, true)
    }

    // **** Accessors
    fun setItem(standing: Standing?) {
        // Info
        view?.findViewById<TextView>(R.id.tv_group)?.text = standing?.name?.toString()
        // Team List
        val adapter = StandingDetailedTableTeamListAdapter(context)
        // Each call builds a fresh adapter and layout manager, so binding again replaces the
        // previous list setup instead of updating it.
        view?.findViewById<RecyclerView>(R.id.rv_team_list)?.apply {
            // The RecyclerView's own size does not change when its contents change, so it can skip
            // a full relayout on updates.
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Data is passed in after the adapter is attached. A null standing passes null to
        // setDataSet.
        adapter.setDataSet(standing?.teams)
    }
}
