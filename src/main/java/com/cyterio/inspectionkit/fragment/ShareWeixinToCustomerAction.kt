/*
 * Shares the task's report over the WEIXIN channel to the CUSTOMER target whenever the callback is
 * invoked.
 */
package com.cyterio.inspectionkit.fragment

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.sharing.ReportShareChannel
import com.cyterio.inspectionkit.sharing.ReportShareTarget

internal class ShareWeixinToCustomerAction(
    private val fragment: TaskDetailFragment,
    private val taskDelegate: State<TaskInfo>
) : () -> Unit {

    override fun invoke() {
        // The State is read here, at click time, so the latest task is shared rather than the one
        // present at construction.
        fragment.shareReport(taskDelegate.value, ReportShareChannel.WEIXIN, ReportShareTarget.CUSTOMER)
    }
}
