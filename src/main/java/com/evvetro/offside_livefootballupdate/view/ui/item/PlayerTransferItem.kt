/*
 * Binds a PlayerTransfer to a row showing the source and destination team names and logos, the fee
 * and the year. The constructor only inflates the layout, so every value comes from setItem.
 * setItem reads nested team fields through safe calls, so a null transfer or team leaves those
 * texts empty. Both logos load through Glide, and ic_team_full is shown when a load fails.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.PlayerTransfer

import kotlinx.android.synthetic.main.item_player_transfer.view.*

class PlayerTransferItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private var view: View? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_player_transfer, this, true)
        val typedArray: TypedArray? =
            context.theme?.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)
        typedArray?.recycle()
    }

    fun setItem(transfer: PlayerTransfer?) {
        view?.tv_from_team_name?.text = transfer?.fromTeam?.name?.toString()
        view?.tv_to_team_name?.text = transfer?.toTeam?.name?.toString()
        // The amount text is written even when the visibility line below hides it.
        view?.tv_transfer_amount?.text = transfer?.amount?.toString()
        view?.tv_year?.text = transfer?.year?.toString()
        // Visibility is taken from the model. When transfer or amountVisibility is null, it falls
        // back to View.GONE.
        view?.tv_transfer_amount?.visibility = transfer?.amountVisibility ?: View.GONE
        view?.iv_from_team_logo?.let {
            Glide.with(context).applyDefaultRequestOptions(
                RequestOptions().error(R.drawable.ic_team_full)
            ).load(transfer?.fromTeam?.logo_path?.toString()).into(it)
        }
        // This is the same request as for the source logo, aimed at the destination team's image
        // view.
        view?.iv_to_team_logo?.let {
            Glide.with(context).applyDefaultRequestOptions(
                RequestOptions().error(R.drawable.ic_team_full)
            ).load(transfer?.toTeam?.logo_path?.toString()).into(it)
        }
    }
}
