/*
 * Callback for a drawer item click, passing nullable id and tag strings.
 */
package com.evvetro.offside_livefootballupdate.view.callback

interface DrawerItemClickListener{
    fun onDrawerItemClick(id: String?, tag: String?)
}
