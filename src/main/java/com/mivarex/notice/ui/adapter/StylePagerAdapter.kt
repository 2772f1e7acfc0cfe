/*
 * Serves a caller-supplied list of BaseStyleFragment instances as ViewPager pages; fragments is
 * lateinit and must be set before the pager asks for the count.
 */
package com.mivarex.notice.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mivarex.notice.ui.fragment.BaseStyleFragment

class StylePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    lateinit var fragments: List<BaseStyleFragment>
    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getCount() = fragments.size
}
