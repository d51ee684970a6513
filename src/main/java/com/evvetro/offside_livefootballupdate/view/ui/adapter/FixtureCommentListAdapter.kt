/*
 * Shows a fixture's comments as full-width rows in the order supplied. setDataSet keeps the given
 * list and redraws all rows, and onBindViewHolder hands each comment to a FixtureCommentItem built
 * in code.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.Comment
import com.evvetro.offside_livefootballupdate.view.ui.item.FixtureCommentItem

class FixtureCommentListAdapter(val context: Context) : RecyclerView.Adapter<FixtureCommentListAdapter.ViewHolder>() {

    private var dataSet : List<Comment>? = ArrayList()

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        // The cast holds because onCreateViewHolder only ever creates FixtureCommentItem views.
        val fixtureCommentItem  = view as FixtureCommentItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val fixtureCommentItem = FixtureCommentItem(context, null)
        fixtureCommentItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(fixtureCommentItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataSet?.let { dataSet ->
            holder.fixtureCommentItem.setItem(dataSet[position])
        }
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    internal fun setDataSet(comments: List<Comment>?) {
        // The list is not copied or sorted, so later changes to the caller's list appear only
        // after another notify; a null list gives zero rows.
        dataSet = comments
        notifyDataSetChanged()
    }
}
