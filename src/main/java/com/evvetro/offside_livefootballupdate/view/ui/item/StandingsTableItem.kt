/*
 * Shows one standings group as a name above a full team table. setItem writes the group name, then
 * builds a new StandingTableTeamListAdapter and attaches it to the RecyclerView with a vertical
 * LinearLayoutManager. Only after that does it pass the standing's teams. Unlike the other
 * standings items, this view reads no preview attributes.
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
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StandingTableTeamListAdapter

class StandingsTableItem: ConstraintLayout {

    private var view: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.item_standings_table, this, true)
    }

    fun setItem(standing: Standing?) {
        view?.let {
            it.findViewById<TextView>(R.id.tv_group)?.text = standing?.name?.toString()
        }

        // A fresh adapter is made on each call, so binding a new Standing replaces the whole list.
        // A null standing leaves the group name empty and passes null teams.
        val adapter = StandingTableTeamListAdapter(context)
        view?.let {
            it.findViewById<RecyclerView>(R.id.rv_team_list)?.let { recyclerView ->
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = adapter
            }
        }
        adapter.setDataSet(standing?.teams)
    }

}
