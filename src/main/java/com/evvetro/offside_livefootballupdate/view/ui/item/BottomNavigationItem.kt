/*
 * Builds a four-tab bottom bar by inflating a layout that holds four BottomNavigationItemItem
 * children, tab_1 to tab_4, and styling one of them as selected while the rest stay regular.
 * setBottomNavigationLayout stores the icon lists and the listener, writes the titles, registers
 * this view as each tab's click handler, and then marks tab 0 as selected. A tap goes through
 * onClick, which reports the tab index to the BottomNavItemClickListener and then calls
 * setSelectedTabStyle to restyle all four tabs. The two icon lists are shared state that every
 * restyle reads by index, so setBottomNavigationLayout has to run before any selection call.
 */
package com.evvetro.offside_livefootballupdate.view.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvetro.offside_livefootballupdate.R
import com.evvetro.offside_livefootballupdate.view.callback.BottomNavItemClickListener

/**
 * Serves as the click handler for its own four tabs, so each tab index comes straight from the
 * clicked view's id.
 */
class BottomNavigationItem : ConstraintLayout, View.OnClickListener {

    /**
     * Holds what inflate returns with attachToRoot set to true, which is this layout itself; every
     * tab lookup goes through it.
     */
    private var view: View? = null

    /**
     * Stays null until setBottomNavigationLayout runs; the null-safe calls mean that a missing
     * listener only skips the notification.
     */
    private var itemClickListener: BottomNavItemClickListener? = null

    /**
     * Holds the outline icons by tab position 0 to 3. The list starts empty, so it needs at least
     * four entries before any restyle reads it.
     */
    private var iconsRegular: List<Int> = ArrayList()

    /**
     * Holds the filled icons, used only for the selected tab and indexed the same way as
     * iconsRegular.
     */
    private var iconsFull: List<Int> = ArrayList()

    /**
     * Only the two-argument constructor exists, so the bar can be created by XML inflation but not
     * from a bare Context.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        view = LayoutInflater.from(context).inflate(R.layout.item_bottom_navigation, this, true)

    }

    /**
     * tabTitles holds string resource ids in tab order and needs at least four entries, as do both
     * icon lists.
     */
    fun setBottomNavigationLayout(
        iconsRegular: List<Int>,
        iconsFull: List<Int>,
        tabTitles: List<Int?>,
        itemClickListener: BottomNavItemClickListener?
    ) {
        this.itemClickListener = itemClickListener
        this.iconsRegular = iconsRegular
        this.iconsFull = iconsFull

        view?.apply {

            // Each title id is resolved through the view's resources and read at a fixed index
            // from 0 to 3.
            findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setTitle(getContext()?.resources?.getString(tabTitles[0] ?: 0))
            findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setTitle(getContext()?.resources?.getString(tabTitles[1] ?: 0))
            findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setTitle(getContext()?.resources?.getString(tabTitles[2] ?: 0))
            findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setTitle(getContext()?.resources?.getString(tabTitles[3] ?: 0))

            // All four tabs route to the single onClick below, which tells them apart by view id.
            findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setOnClickListener(this@BottomNavigationItem)
            findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setOnClickListener(this@BottomNavigationItem)
            findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setOnClickListener(this@BottomNavigationItem)
            findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setOnClickListener(this@BottomNavigationItem)


        }

        // Highlights the first tab at startup without notifying the listener, because onItemClick
        // is called only from onClick.
        setSelectedTabStyle(0)
    }

    /**
     * Restyles all four tabs on every call, so no record of the previous selection is needed. For
     * example, position 2 gives tab_3 iconsFull[2] with the selected style and background, while
     * tab_1, tab_2 and tab_4 get iconsRegular[0], [1] and [3] with the regular ones.
     */
    fun setSelectedTabStyle(position: Int?) {

        // These are drawable and style resource ids passed straight to
        // BottomNavigationItemItem.setItem; the two Color values are drawable ids that are applied
        // as backgrounds.
        val bgSelectedColor = R.drawable.bg_background_ripple_primary_rectangle
        val textAppearanceSelected = R.style.BottomNavItemSelected
        val bgRegularColor = R.drawable.bg_primary_varient_ripple_primary_rectangle
        val textAppearanceRegular = R.style.BottomNavItem

        view?.apply {
            when (position) {
                0 -> {
                    findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setItem(
                        iconsFull[0],
                        textAppearanceSelected,
                        bgSelectedColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setItem(
                        iconsRegular[1],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setItem(
                        iconsRegular[2],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setItem(
                        iconsRegular[3],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                }
                1 -> {
                    findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setItem(
                        iconsFull[1],
                        textAppearanceSelected,
                        bgSelectedColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setItem(
                        iconsRegular[0],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setItem(
                        iconsRegular[2],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setItem(
                        iconsRegular[3],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                }
                2 -> {
                    findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setItem(
                        iconsFull[2],
                        textAppearanceSelected,
                        bgSelectedColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setItem(
                        iconsRegular[0],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setItem(
                        iconsRegular[1],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setItem(
                        iconsRegular[3],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                }
                3 -> {
                    findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setItem(
                        iconsFull[3],
                        textAppearanceSelected,
                        bgSelectedColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setItem(
                        iconsRegular[0],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setItem(
                        iconsRegular[1],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setItem(
                        iconsRegular[2],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                }
                else -> {
                    // A null or out-of-range position leaves every tab in the regular style, so no
                    // tab shows as selected.
                    findViewById<BottomNavigationItemItem>(R.id.tab_1)?.setItem(
                        iconsRegular[0],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_2)?.setItem(
                        iconsRegular[1],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_3)?.setItem(
                        iconsRegular[2],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                    findViewById<BottomNavigationItemItem>(R.id.tab_4)?.setItem(
                        iconsRegular[3],
                        textAppearanceRegular,
                        bgRegularColor
                    )
                }
            }

        }

    }

    /**
     * Calls the listener before restyling, so at the moment the listener runs the old tab still
     * looks selected; ids other than the four tabs are ignored.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tab_1 -> {
                itemClickListener?.onItemClick(0)
                setSelectedTabStyle(0)
            }
            R.id.tab_2 -> {
                itemClickListener?.onItemClick(1)
                setSelectedTabStyle(1)
            }
            R.id.tab_3 -> {
                itemClickListener?.onItemClick(2)
                setSelectedTabStyle(2)
            }
            R.id.tab_4 -> {
                itemClickListener?.onItemClick(3)
                setSelectedTabStyle(3)
            }
        }

    }
}
