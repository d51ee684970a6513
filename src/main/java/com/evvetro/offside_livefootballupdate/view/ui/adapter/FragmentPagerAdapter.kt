/*
 * Backs a ViewPager with a list of fragments and tab titles. Only the current page's fragment is
 * resumed, and the others go no further than started.
 */
package com.evvetro.offside_livefootballupdate.view.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentPagerAdapter(
    fragmentManager: FragmentManager,
    private val tabTitles: List<String>?,
    fragmentList: List<Fragment?>?
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentList: List<Fragment?>?

    init {
        this.fragmentList = fragmentList
    }

    override fun getCount(): Int {
        return if (fragmentList != null) fragmentList.size else 0
    }

    override fun getItem(position: Int): Fragment {
        // A null list or a null entry yields a fresh empty Fragment, so the pager always gets a
        // page.
        return fragmentList?.get(position) ?: Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (tabTitles != null) tabTitles[position] else null
    }
}
