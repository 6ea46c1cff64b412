/*
 * Click handler for one search result. It converts the result into a task and checks whether the
 * UI bean reports finished(). Based on that check, it opens either the service-record screen or
 * the task-detail screen, using the given context.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams

/** 打开搜索结果。 */
private class OpenSearchResultAction(
    private val result: OrderSearchResult,
    private val bean: OrderUIBean,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The task is built once, before the branch, so both screens receive the same converted
        // value.
        val task = TaskInfo.mapRecordToTask(result)
        // Finished entries open the service record built from the task, and all others open task
        // detail.
        if (bean.finished()) {
            ServiceRecordActivity.startActivity(
                context,
                ServiceRecordEntryParams.from(task),
            )
        } else {
            TaskDetailActivity.startActivity(context, task)
        }
    }
}
