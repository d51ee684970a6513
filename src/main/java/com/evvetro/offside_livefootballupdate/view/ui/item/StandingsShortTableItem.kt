/*
 * Shows one competition's short standings card: a league name and logo, a nested list of teams,
 * and a label that opens the league's standings. The constructor inflates the card layout into
 * this view and fills in preview values from CustomView attributes; setItem later overwrites them
 * with data from a Standing. setItem sets the header first, then builds a new team list adapter
 * and wires it into the RecyclerView before handing it the teams. Last, it attaches the label's
 * click handler, which starts LeagueActivity with the league id.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.Intent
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
import com.evvetro.offside_livefootballupdate.service.model.Standing
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.LeagueActivity
import com.evvetro.offside_livefootballupdate.view.ui.adapter.StandingShortTableTeamListAdapter

class StandingsShortTableItem: ConstraintLayout {

    /**
     * Holds the root returned by inflate. Because the layout is attached to this view, that root
     * is this ConstraintLayout, so lookups through it search the card's own children.
     */
    private var view: View? = null

    constructor(context:Context, attrs: AttributeSet) : super(context, attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.item_standings_short_table, this, true)

        // Resolves the CustomView attributes given on the XML tag against the current theme, with
        // no default style or default style resource; the array must be recycled once it has been
        // read.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomView,
            0,
            0
        )

        // Preview values taken from CustomView styleable attributes
        try {
            view?.let {
                it.findViewById<ImageView>(R.id.iv_league_logo)?.setImageDrawable(typedArray.getDrawable(R.styleable.CustomView_main_icon))
                it.findViewById<TextView>(R.id.tv_league_name)?.text = typedArray.getString(R.styleable.CustomView_competition_name)
            }
        } finally {
            // Recycling in finally frees the array even when reading a drawable or string throws.
            typedArray.recycle()
        }
    }

    fun setItem(standing: Standing?) {

        view?.let {
            it.findViewById<TextView>(R.id.tv_league_name)?.text = standing?.league?.name?.toString()
            // Glide loads the logo path into the image and shows the trophy drawable if the load
            // fails; a null standing or league gives Glide a null model.
            it.findViewById<ImageView>(R.id.iv_league_logo)?.let { iv_league_logo ->
                Glide
                    .with(context)
                    .applyDefaultRequestOptions(RequestOptions().error(R.drawable.ic_trophy_full))
                    .load(standing?.league?.logo_path?.toString())
                    .into(iv_league_logo)
            }
        }

        // Each call creates and installs a new adapter, so binding again replaces the old list
        // rather than updating it.
        val adapter = StandingShortTableTeamListAdapter(context)
        view?.let {
            it.findViewById<RecyclerView>(R.id.rv_standing_team_list)?.let { recyclerView ->
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = adapter
            }
        }
        // The data is given after the adapter is attached; a null standing passes null teams.
        adapter.setDataSet(standing?.teams)

        view?.let {
            it.findViewById<TextView>(R.id.tv_label)?.let { tv_label ->
                tv_label.setOnClickListener {

                    // The id is read from the standing captured by this setItem call at tap time;
                    // a null league sends a null extra, and the tab extra is always the literal
                    // "standings".
                    val intent = Intent(context, LeagueActivity::class.java)
                    intent.putExtra(
                        Constant.LEAGUE_ID,
                        standing?.league?.id?.toString()
                    )
                    intent.putExtra(Constant.TAB, "standings")

                    context.startActivity(intent)
                }
            }
        }
    }

}
