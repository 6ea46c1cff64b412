/*
 * Opens template selection with the current task's inspection flows, but only when cached
 * templates exist.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.TempSelectActivity

internal class FlowsTempSelectAction(private val fragment: TechCarDetailFragment) : Function0<Unit> {
    override fun invoke() {
        if (fragment.appCache.templates.isNotEmpty()) {
            // The task's non-null assertion throws when no task is loaded.
            TempSelectActivity.startActivity(
                fragment.mContext,
                fragment.taskVM.task!!.inspectionFlows
            )
        }
    }
}
