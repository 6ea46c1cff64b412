/*
 * Boolean callback that, once the value turns false, closes the loading and refresh indicators and
 * redraws the current task state.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.R

internal class CommUiRefreshHandler(private val fragment: TechCarDetailFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (!it) {
            fragment.loading?.safeDismiss()
            // Stores the finish time in milliseconds under tag_first.
            fragment.binding.refresh.setTag(R.id.tag_first, System.currentTimeMillis())
            fragment.binding.refresh.isRefreshing = false
            fragment.setState(fragment.taskVM.task)
        }
    }
}
