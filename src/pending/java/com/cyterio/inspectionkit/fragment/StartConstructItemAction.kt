/*
 * Callback that starts ConstructItemActivity from the fragment's activity with the current task
 * number, which is null when taskVM holds no task.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.ConstructItemActivity

internal class StartConstructItemAction(
    private val fragment: TechCarDetailFragment,
) : () -> Unit {
    override fun invoke() {
        ConstructItemActivity.startActivity(
            fragment.taskVM.task?.taskNo,
            fragment.mActivity
        )
    }
}
