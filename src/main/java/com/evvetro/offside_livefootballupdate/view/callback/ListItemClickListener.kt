/*
 * Item click callback carrying position, tag, clicked view and resource id, each nullable.
 */
package com.evvetro.offside_livefootballupdate.view.callback

import android.view.View

interface ListItemClickListener {
    fun onItemClick(position: Int?, tag: String?, view: View?, resId: Int?)
}
