/*
 * Feeds a ViewPager2 with prebuilt fragments, one page per list entry in list order.
 */
package com.cyterio.inspectionkit.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(fm: FragmentActivity, val fragments: List<Fragment>) : FragmentStateAdapter(fm) {

    override fun getItemCount() = fragments.size

    /**
     * Returns the instance already held in the list rather than creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
