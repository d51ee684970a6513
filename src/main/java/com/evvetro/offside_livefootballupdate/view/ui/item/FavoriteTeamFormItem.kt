/*
 * Renders a team's recent form as a card of up to five fixture columns, each with a date, a score
 * and one opponent crest placed in a win, draw or loss row. setCard is the only entry point. It
 * first hides every slot, then walks the fixture list, showing the date and score of each filled
 * column and passing the crest choice to setTeamCrest. setTeamCrest loads the crest with Glide
 * and, through setFixtureItemClickListener, makes it open FixtureActivity, while the label opens
 * TeamActivity on its results tab. All lookups go through the inflated view kept in the view
 * field.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Fixture
import com.evvetro.offside_livefootballupdate.service.model.Team
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.ui.activity.FixtureActivity
import com.evvetro.offside_livefootballupdate.view.ui.activity.TeamActivity

/**
 * Takes an AttributeSet, so it is built from XML layouts; the init block inflates the card's
 * children into this layout.
 */
class FavoriteTeamFormItem(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Holds what inflate returns with attachToRoot true, which is this layout itself; every
     * findViewById in the class searches through it.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_favorite_team_form, this, true)
    }

    /**
     * Fills the card for teamId, with list position n going to the views with suffix n+1 (_1 to
     * _5). A null list leaves every slot hidden but still wires the label. Each call starts from
     * the reset below, so a card filled twice shows only the second list.
     */
    fun setCard(teamId: String?, fixtureList: List<Fixture?>?) {
        // Shadows the parameter so a null list can be swapped for an empty one, letting the loop
        // run zero times instead of failing.
        var fixtureList = fixtureList
        if (fixtureList == null) fixtureList = ArrayList<Fixture>()
        var i = 0
        // Hides all 25 slot views (5 dates, 15 crests, 5 results) before filling, so columns left
        // from an earlier call, or past the list's end, stay blank. INVISIBLE, unlike GONE, keeps
        // their space, so the five columns hold their positions.
        hideViews(mutableListOf(
            view?.findViewById(R.id.tv_date_1),
            view?.findViewById(R.id.tv_date_2),
            view?.findViewById(R.id.tv_date_3),
            view?.findViewById(R.id.tv_date_4),
            view?.findViewById(R.id.tv_date_5),
            view?.findViewById(R.id.iv_logo_1_1),
            view?.findViewById(R.id.iv_logo_1_2),
            view?.findViewById(R.id.iv_logo_1_3),
            view?.findViewById(R.id.iv_logo_1_4),
            view?.findViewById(R.id.iv_logo_1_5),
            view?.findViewById(R.id.iv_logo_2_1),
            view?.findViewById(R.id.iv_logo_2_2),
            view?.findViewById(R.id.iv_logo_2_3),
            view?.findViewById(R.id.iv_logo_2_4),
            view?.findViewById(R.id.iv_logo_2_5),
            view?.findViewById(R.id.iv_logo_3_1),
            view?.findViewById(R.id.iv_logo_3_2),
            view?.findViewById(R.id.iv_logo_3_3),
            view?.findViewById(R.id.iv_logo_3_4),
            view?.findViewById(R.id.iv_logo_3_5),
            view?.findViewById(R.id.tv_result_1),
            view?.findViewById(R.id.tv_result_2),
            view?.findViewById(R.id.tv_result_3),
            view?.findViewById(R.id.tv_result_4),
            view?.findViewById(R.id.tv_result_5),
        ))
        // The !! cannot fail because null was replaced above. i counts list positions rather than
        // non-null fixtures: for [null, A], A lands in column 2.
        for (fixture in fixtureList!!) {
            // Null entries still take up a slot
            if (fixture == null) {
                i++
                continue
            }
            // Only positions 0 to 4 have a branch; a sixth or later fixture matches none and is
            // skipped, though i keeps counting.
            when (i) {
                0 -> {
                    // Only the date and score are shown here; of this column's three crests, at
                    // most one becomes visible, and only inside setTeamCrest.
                    showViews(mutableListOf(
                        view?.findViewById(R.id.tv_date_1),
                        view?.findViewById(R.id.tv_result_1)
                    ))

                    // A null score or date sets null text, which the TextView shows as empty.
                    view?.findViewById<TextView>(R.id.tv_result_1)?.text = fixture.scores?.score?.toString()
                    view?.findViewById<TextView>(R.id.tv_date_1)?.text = fixture.time?.dateTimeFormatted?.toString()

                    if (fixture.localTeam != null && fixture.visitorTeam != null) {
                        // Crest views are passed as win, draw, loss in that order, so row 3 holds
                        // wins, row 2 draws and row 1 losses; the other four branches keep this
                        // mapping for their own column.
                        setTeamCrest(fixture.id.toString(), teamId, fixture.localTeam, fixture.visitorTeam, fixture.winner_team_id, view?.findViewById(R.id.iv_logo_3_1), view?.findViewById(R.id.iv_logo_2_1), view?.findViewById(R.id.iv_logo_1_1))
                    }
                }
                1 -> {
                    showViews(mutableListOf(
                        view?.findViewById(R.id.tv_date_2),
                        view?.findViewById(R.id.tv_result_2)
                    ))

                    view?.findViewById<TextView>(R.id.tv_result_2)?.text = fixture.scores?.score?.toString()
                    view?.findViewById<TextView>(R.id.tv_date_2)?.text = fixture.time?.dateTimeFormatted?.toString()

                    if (fixture.localTeam != null && fixture.visitorTeam != null) {
                        setTeamCrest(fixture.id.toString(), teamId, fixture.localTeam, fixture.visitorTeam, fixture.winner_team_id, view?.findViewById(R.id.iv_logo_3_2), view?.findViewById(R.id.iv_logo_2_2), view?.findViewById(R.id.iv_logo_1_2))
                    }
                }
                2 -> {
                    showViews(mutableListOf(
                        view?.findViewById(R.id.tv_date_3),
                        view?.findViewById(R.id.tv_result_3)
                    ))

                    view?.findViewById<TextView>(R.id.tv_result_3)?.text = fixture.scores?.score?.toString()
                    view?.findViewById<TextView>(R.id.tv_date_3)?.text = fixture.time?.dateTimeFormatted?.toString()

                    if (fixture.localTeam != null && fixture.visitorTeam != null) {
                        setTeamCrest(fixture.id.toString(), teamId, fixture.localTeam, fixture.visitorTeam, fixture.winner_team_id, view?.findViewById(R.id.iv_logo_3_3), view?.findViewById(R.id.iv_logo_2_3), view?.findViewById(R.id.iv_logo_1_3))
                    }
                }
                3 -> {
                    showViews(mutableListOf(
                        view?.findViewById(R.id.tv_date_4),
                        view?.findViewById(R.id.tv_result_4)
                    ))

                    view?.findViewById<TextView>(R.id.tv_result_4)?.text = fixture.scores?.score?.toString()
                    view?.findViewById<TextView>(R.id.tv_date_4)?.text = fixture.time?.dateTimeFormatted?.toString()

                    if (fixture.localTeam != null && fixture.visitorTeam != null) {
                        setTeamCrest(fixture.id.toString(), teamId, fixture.localTeam, fixture.visitorTeam, fixture.winner_team_id, view?.findViewById(R.id.iv_logo_3_4), view?.findViewById(R.id.iv_logo_2_4), view?.findViewById(R.id.iv_logo_1_4))
                    }
                }
                4 -> {
                    showViews(mutableListOf(
                        view?.findViewById(R.id.tv_date_5),
                        view?.findViewById(R.id.tv_result_5)
                    ))

                    view?.findViewById<TextView>(R.id.tv_result_5)?.text = fixture.scores?.score?.toString()
                    view?.findViewById<TextView>(R.id.tv_date_5)?.text = fixture.time?.dateTimeFormatted?.toString()

                    if (fixture.localTeam != null && fixture.visitorTeam != null) {
                        setTeamCrest(fixture.id.toString(), teamId, fixture.localTeam, fixture.visitorTeam, fixture.winner_team_id, view?.findViewById(R.id.iv_logo_3_5), view?.findViewById(R.id.iv_logo_2_5), view?.findViewById(R.id.iv_logo_1_5))
                    }
                }
            }
            // Advances the column after each non-null fixture, matching the increment in the null
            // case.
            i++
        }

        // Set on every call, so the label opens TeamActivity for the latest teamId with the
        // results tab selected, even when the list is empty.
        view?.findViewById<TextView>(R.id.tv_label)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                context.startActivity(
                    Intent(
                        context,
                        TeamActivity::class.java
                    ).putExtra(Constant.TEAM_ID, teamId).putExtra(Constant.TAB, "results")
                )
            }
        })
    }

    // Shows the opponent's crest in the win, draw or loss row depending on the result
    private fun setTeamCrest(
        fixtureId: String?,
        teamId: String?,
        localTeam: Team?,
        visitorTeam: Team?,
        winnerTeamId: Any?,
        iv_win: ImageView?,
        iv_draw: ImageView?,
        iv_loss: ImageView?
    ) {
        // Returns before touching any crest when either team or its id is missing, so that column
        // shows only its date and score.
        if (localTeam == null || localTeam.id == null || visitorTeam == null || visitorTeam.id == null) return
        // A null winner id goes to the draw row. The opponent is found by comparing teamId with
        // the home team's id as strings. On a match the visitor's logo loads; otherwise the home
        // team's logo loads, which also happens when teamId is null or matches neither side.
        if (winnerTeamId == null) {
            if (iv_draw != null) {
                iv_draw.visibility = View.VISIBLE
                setFixtureItemClickListener(fixtureId, iv_draw)
                if (teamId == localTeam.id.toString()) {
                    // Glide shows ic_team_full when the logo fails to load, and also when
                    // logo_path is null and no fallback is set.
                    Glide.with(context).applyDefaultRequestOptions(
                        RequestOptions().error(
                            R.drawable.ic_team_full
                        )
                    ).load(visitorTeam.logo_path?.toString()).into(iv_draw)
                }
                else {
                    Glide.with(context).applyDefaultRequestOptions(
                        RequestOptions().error(
                            R.drawable.ic_team_full
                        )
                    ).load(localTeam.logo_path?.toString()).into(iv_draw)
                }
            }
        }
        else if (winnerTeamId.toString() == teamId) {
            // Reached when the winner id, turned into a string, equals teamId; for example winner
            // 85 matches teamId "85", while a null teamId never matches and falls to the loss row.
            if (iv_win != null) {
                iv_win.visibility = View.VISIBLE
                setFixtureItemClickListener(fixtureId, iv_win)
                if (teamId == localTeam.id.toString()) {
                    Glide.with(context).applyDefaultRequestOptions(
                        RequestOptions().error(
                            R.drawable.ic_team_full
                        )
                    ).load(visitorTeam.logo_path?.toString()).into(iv_win)
                }
                else {
                    Glide.with(context).applyDefaultRequestOptions(
                        RequestOptions().error(
                            R.drawable.ic_team_full
                        )
                    ).load(localTeam.logo_path?.toString()).into(iv_win)
                }
            }

        }
        else if (iv_loss != null) {
            // Any non-null winner id other than teamId counts as a loss, including when teamId is
            // null or belongs to neither team.
            iv_loss.visibility = View.VISIBLE
            setFixtureItemClickListener(fixtureId, iv_loss)
            if (teamId == localTeam.id.toString()) {
                Glide.with(context).applyDefaultRequestOptions(
                    RequestOptions().error(
                        R.drawable.ic_team_full
                    )
                ).load(visitorTeam.logo_path?.toString()).into(iv_loss)
            }
            else {
                Glide.with(context).applyDefaultRequestOptions(
                    RequestOptions().error(
                        R.drawable.ic_team_full
                    )
                ).load(localTeam.logo_path?.toString()).into(iv_loss)
            }
        }
    }

    /**
     * A null list, or null entries such as findViewById returns for an id not in the layout, are
     * skipped rather than failing.
     */
    private fun hideViews(views: List<View?>?) {
        views?.forEach { view: View? ->
            view?.visibility = View.INVISIBLE
        }
    }

    /**
     * Mirrors hideViews with the same null handling, used only for date and score views.
     */
    private fun showViews(views: List<View?>?) {
        views?.forEach { view: View? ->
            view?.visibility = View.VISIBLE
        }
    }

    private fun setFixtureItemClickListener(fixtureId: String?, v: View?) {
        // With no fixture id or view this does nothing, leaving any listener already on the view
        // in place.
        if (fixtureId == null || v == null) return
        // Captures fixtureId when set, so the crest opens FixtureActivity for the fixture it was
        // last bound to; a later call replaces this listener.
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                context.startActivity(
                    Intent(
                        context,
                        FixtureActivity::class.java
                    ).putExtra(Constant.FIXTURE_ID, fixtureId)
                )
            }
        })
    }
}
