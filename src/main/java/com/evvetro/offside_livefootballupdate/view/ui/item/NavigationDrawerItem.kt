/*
 * Holds the navigation drawer's content: a set of fixed menu entries plus a list of the user's
 * favourite teams and leagues. setNavigationDrawer must run first; it stores the listener, routes
 * every menu click through this view's onClick and builds the favourites list, filling it from
 * TeamViewModel and LeagueViewModel. Each click is passed to the DrawerItemClickListener as a null
 * item plus a Constant tag naming the action, and the listener decides what to open. setSignInOut
 * only changes the sign-in entry's label.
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
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.service.model.FavoriteItem
import com.evvetro.offside_livefootballupdate.service.utility.Constant
import com.evvetro.offside_livefootballupdate.view.callback.DrawerItemClickListener
import com.evvetro.offside_livefootballupdate.view.ui.adapter.NavigationDrawerListAdapter
import com.evvetro.offside_livefootballupdate.viewModel.LeagueViewModel
import com.evvetro.offside_livefootballupdate.viewModel.TeamViewModel

class NavigationDrawerItem(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    View.OnClickListener {
    /**
     * Stays null until setNavigationDrawer runs, so clicks before then are ignored by the safe
     * calls in onClick.
     */
    private var itemClickListener: DrawerItemClickListener? = null

    private var view: View? = null

    private var navigationDrawerListAdapter: NavigationDrawerListAdapter? = null
    /**
     * Favourite teams and leagues are merged into one list here before being handed to the
     * adapter.
     */
    private var favList = mutableListOf<FavoriteItem>()

    init {
        view = LayoutInflater.from(context).inflate(R.layout.item_navigation_drawer, this, true)
    }

    /**
     * Calling this again re-registers the same click handlers, builds a new adapter and reloads
     * the favourites from scratch.
     */
    fun setNavigationDrawer(itemClickListener: DrawerItemClickListener?) {
        this.itemClickListener = itemClickListener
        view?.findViewById<ImageView>(R.id.btn_add_favorites)?.setOnClickListener(this)

        view?.findViewById<TextView>(R.id.tv_compare_players)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_account)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_theme)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_share)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_rate_us)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_about)?.setOnClickListener(this)

        view?.findViewById<TextView>(R.id.tv_sign_in_out)?.setOnClickListener(this)

        // The same listener is given to the adapter, so taps on favourite rows reach the caller
        // through the same callback as the menu entries.
        navigationDrawerListAdapter = NavigationDrawerListAdapter(context, itemClickListener)
        view?.findViewById<RecyclerView>(R.id.rv_favorite_list)?.apply {
            // The drawer list is set to a fixed size; it is refilled through the adapter's data
            // set rather than by resizing the RecyclerView.
            setHasFixedSize(true)

            itemAnimator = DefaultItemAnimator()

            layoutManager = LinearLayoutManager(this.context)

            adapter = navigationDrawerListAdapter
        }

        setFavList() // Reloading Favorites

    }

    /**
     * Every branch passes null as the item, so the listener can tell menu actions apart only by
     * the tag; ids not listed here do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_add_favorites -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_FAVORITE_SELECT_ACTIVITY
            )
            R.id.tv_compare_players -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_COMPARE_PLAYER_ACTIVITY
            )
            R.id.tv_account -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_ACCOUNT_ACTIVITY
            )
            R.id.tv_theme -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_THEME
            )
            R.id.tv_share -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_SHARE_APP
            )
            R.id.tv_rate_us -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_REVIEW_APP
            )
            R.id.tv_about -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_APP_INFO
            )

            // The tag is always TAG_SIGN_IN, whatever label setSignInOut has put on this entry.
            R.id.tv_sign_in_out -> itemClickListener?.onDrawerItemClick(
                null,
                Constant.TAG_SIGN_IN
            )
        }
    }


    // DATA
    private fun setFavList(){
        // A fresh list is created on each load so favourites from an earlier load are not added
        // twice.
        favList = mutableListOf()

        // Teams come before leagues in the combined list; a null result from either view model is
        // skipped rather than clearing the list.
        TeamViewModel().getFavTeamItems(context)?.let { favList.addAll(it) }
        LeagueViewModel().getFavLeagueItems(context)?.let { favList.addAll(it) }

        updateUI(favList)
    }

    private fun updateUI(favList:MutableList<FavoriteItem>) {
        navigationDrawerListAdapter?.setDataSet(favList)
    }

    /**
     * Only the label changes; the click on this entry still sends the same tag.
     */
    fun setSignInOut(signInOut: String?) {
        view?.findViewById<TextView>(R.id.tv_sign_in_out)?.text = signInOut
    }
}
