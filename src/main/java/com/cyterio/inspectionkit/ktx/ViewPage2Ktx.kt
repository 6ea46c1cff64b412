/*
 * Attaches a fixed list of fragments to a ViewPager2 through an anonymous FragmentStateAdapter,
 * one page per list entry in list order.
 */
package com.cyterio.inspectionkit.ktx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

val adapter: FragmentStateAdapter? = null

fun ViewPager2.bindFragment(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    fragments: List<Fragment>
): ViewPager2 {
    val adapter = object : FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    // The explicit receiver makes this set the pager's own adapter property, not the top-level
    // value.
    this.adapter = adapter

    // Returns the same pager so calls can be chained.
    return this
}
