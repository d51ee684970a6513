/*
 * A custom view that sums up two teams' head-to-head record: local wins, visitor wins, draws, both
 * team logos and a nested list of their past fixtures. It reads no XML attributes, so it stays
 * empty until setItem gets a Head2Head. setItem fills the counts, loads the logos through Glide
 * with ic_team_full on error, and then gives the fixture list to a FixtureHead2HeadListAdapter.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Head2Head
import com.evvetro.offside_livefootballupdate.view.ui.adapter.FixtureHead2HeadListAdapter

class FixtureHead2HeadItem(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_fixture_head_2_head, this, true)
    }

    fun setItem(head2Head: Head2Head?) {
        view?.findViewById<TextView>(R.id.tv_local_wins)?.text = head2Head?.localWin?.toString()
        view?.findViewById<TextView>(R.id.tv_visitor_wins)?.text = head2Head?.visitorWin?.toString()
        view?.findViewById<TextView>(R.id.tv_draws)?.text = head2Head?.draw?.toString()

        // Glide.with(this) ties each load to this view rather than to the context.
        view?.findViewById<ImageView>(R.id.iv_local_team_logo)?.let {
            Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(head2Head?.localTeam?.logo_path?.toString()).into(it)
        }
        view?.findViewById<ImageView>(R.id.iv_visitor_team_logo)?.let {
            Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_team_full))
                .load(head2Head?.visitorTeam?.logo_path?.toString()).into(it)
        }

        // A new adapter is built on every setItem call and replaces any earlier one, so no rows
        // carry over from the previous Head2Head.
        val fixtureAdapter = FixtureHead2HeadListAdapter(context)
        view?.findViewById<RecyclerView>(R.id.rv_fixture_list)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
            adapter = fixtureAdapter
        }
        // The data is set after the adapter is attached; a null head2Head or null fixtures list is
        // passed to setDataSet as it is.
        fixtureAdapter.setDataSet(head2Head?.fixtures)
    }
}
