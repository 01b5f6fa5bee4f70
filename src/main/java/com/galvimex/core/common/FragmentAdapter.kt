/*
 * Pager adapter over a fixed fragment list, where only the visible page reaches RESUMED. onDestory
 * empties the list and notifies the pager so it drops its pages.
 */
package com.galvimex.core.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(fm: FragmentManager, private var fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * 页面销毁时释放 fragment
     */
    fun onDestory() {
        fragments = emptyList()
        notifyDataSetChanged()
    }
}
