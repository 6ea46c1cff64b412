/*
 * Reacts to a report share outcome: a failure shows its message in a short toast, and every other
 * event does nothing.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.sharing.ReportShareEvent
import com.cyterio.inspectionkit.utils.ToastUtil

internal suspend fun TaskDetailFragment.showReportShareResult(event: ReportShareEvent) {
    when (event) {
        ReportShareEvent.Success -> Unit
        is ReportShareEvent.Failed -> ToastUtil.showShort(event.message)
        else -> Unit
    }
}
