/*
 * Pager adapter that pairs fragments and titles by position. The page count comes from the
 * fragment list, so the title list must be at least as long.
 */
package com.base.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.bean.CommonTabLayoutTitleBean

class CommonTabLayoutAdapter(
    fm: FragmentManager,
    private val titles: List<CommonTabLayoutTitleBean>,
    private val fragments: List<Fragment>
) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Throws IndexOutOfBoundsException if titles is shorter than fragments.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position].titleName

    override fun getCount(): Int = fragments.size
}
