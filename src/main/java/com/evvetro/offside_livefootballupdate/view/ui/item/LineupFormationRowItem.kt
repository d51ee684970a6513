/*
 * Draws one horizontal row of a team's formation using five fixed player slots from the inflated
 * layout. setItem picks which slots to fill from the number of players in the row, hands each
 * player and the click listener to a LineupFormationPlayerItem slot, then sets slot visibility
 * through the two private helpers. Every handled count sets the visibility of all five slots, so a
 * row can be filled again by a later call without slots from the earlier call staying on screen.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.Lineup
import com.evvetro.offside_livefootballupdate.view.callback.LineupItemClickListener

class LineupFormationRowItem(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    /**
     * Because inflate is called with attachToRoot true, it returns this layout itself, so lookups
     * through view search this row's own children.
     */
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_lineup_formation_row, this, true)
    }

    /**
     * A null list, an empty list or more than five players matches no branch, so slot contents and
     * visibility stay exactly as an earlier call left them.
     */
    fun setItem(teamItems: List<Lineup>?, lineupItemClickListener: LineupItemClickListener?) {
        if (teamItems != null) {
            // Slots are placed symmetrically around slot 3, the centre: odd counts use it and even
            // counts leave it out, so a three-player row fills slots 1, 3 and 5.
            when(teamItems.size) {
                // One player goes in the centre slot.
                1 -> {
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_3)?.setItem(teamItems[0], lineupItemClickListener)
                    showViews(listOf(view?.findViewById(R.id.card_player_3)))
                    // The other four are hidden so that players shown by an earlier call with a
                    // larger row do not remain visible.
                    hideViews(listOf(view?.findViewById(R.id.card_player_1), view?.findViewById(R.id.card_player_2), view?.findViewById(R.id.card_player_4), view?.findViewById(R.id.card_player_5)))
                }
                // Two players sit either side of the empty centre, in slots 2 and 4.
                2 -> {
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_2)?.setItem(teamItems[0], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_4)?.setItem(teamItems[1], lineupItemClickListener)
                    showViews(listOf(view?.findViewById(R.id.card_player_2), view?.findViewById(R.id.card_player_4)))
                    hideViews(listOf(view?.findViewById(R.id.card_player_1), view?.findViewById(R.id.card_player_3), view?.findViewById(R.id.card_player_5)))
                }
                // The list order maps left to right onto slots 1, 3 and 5.
                3 -> {
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_1)?.setItem(teamItems[0], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_3)?.setItem(teamItems[1], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_5)?.setItem(teamItems[2], lineupItemClickListener)
                    showViews(listOf(view?.findViewById(R.id.card_player_1), view?.findViewById(R.id.card_player_3), view?.findViewById(R.id.card_player_5)))
                    hideViews(listOf(view?.findViewById(R.id.card_player_2), view?.findViewById(R.id.card_player_4)))
                }
                // Four players skip the centre, so teamItems[2] lands in slot 4, not slot 3.
                4 -> {
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_1)?.setItem(teamItems[0], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_2)?.setItem(teamItems[1], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_4)?.setItem(teamItems[2], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_5)?.setItem(teamItems[3], lineupItemClickListener)
                    showViews(listOf(view?.findViewById(R.id.card_player_1), view?.findViewById(R.id.card_player_2), view?.findViewById(R.id.card_player_4), view?.findViewById(R.id.card_player_5)))
                    hideViews(listOf(view?.findViewById(R.id.card_player_3)))
                }
                // Five players fill every slot in list order, so this branch has nothing to hide.
                5 -> {
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_1)?.setItem(teamItems[0], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_2)?.setItem(teamItems[1], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_3)?.setItem(teamItems[2], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_4)?.setItem(teamItems[3], lineupItemClickListener)
                    view?.findViewById<LineupFormationPlayerItem>(R.id.card_player_5)?.setItem(teamItems[4], lineupItemClickListener)
                    showViews(listOf(view?.findViewById(R.id.card_player_1), view?.findViewById(R.id.card_player_2), view?.findViewById(R.id.card_player_3), view?.findViewById(R.id.card_player_4), view?.findViewById(R.id.card_player_5)))
                }
            }
        }
    }

    /**
     * Null entries, from slots not found in the layout, are skipped; GONE also removes a slot from
     * layout measurement, unlike INVISIBLE.
     */
    private fun hideViews(views: List<View?>) {
        for (view in views) {
            view?.visibility = GONE
        }
    }

    private fun showViews(views: List<View?>) {
        for (view in views) {
            view?.visibility = VISIBLE
        }
    }
}
