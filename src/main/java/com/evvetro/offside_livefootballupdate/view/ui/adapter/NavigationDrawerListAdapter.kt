/*
 * Feeds the navigation drawer's RecyclerView with favorite items, each drawn by a
 * NavigationDrawerItemItem built in code rather than inflated from XML. onBindViewHolder turns
 * each FavoriteItem's id, name, logo path and type into strings, with any null field staying null.
 * It then passes them, with the one shared click listener, to the item view. setDataSet swaps the
 * whole list and triggers a full rebind.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.view.callback.DrawerItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.item.NavigationDrawerItemItem

class NavigationDrawerListAdapter(val context: Context,
                                  private val drawerItemClickListener: DrawerItemClickListener?
) :
    RecyclerView.Adapter<NavigationDrawerListAdapter.ViewHolder>() {
    private var dataSet: List<FavoriteItem>? = ArrayList()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // A view built in code has no layout params, so the width is set to fill the list and the
        // height to wrap its content.
        val drawerItem = NavigationDrawerItemItem(context, null)
        drawerItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(drawerItem)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        dataSet?.let {
            val item = it[position]
            viewHolder.favItemItemView.setItem(item?.id?.toString(), item?.name?.toString(), item?.logo_path?.toString(), item?.type?.toString(), drawerItemClickListener)
        }
    }

    internal fun setDataSet(favoriteItems: List<FavoriteItem>?) {
        dataSet = favoriteItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataSet?.let {
            it.size
        } ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val favItemItemView: NavigationDrawerItemItem

        init {
            // This only works for views made by onCreateViewHolder; any other view type fails the
            // cast.
            favItemItemView = view as NavigationDrawerItemItem
        }
    }
}
