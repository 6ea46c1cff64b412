/*
 * Callback that leaves the order screen for the chosen task's detail screen. It clears any cached
 * site results and stores the task in the app cache. Then it starts the detail activity with the
 * task, closes the scan-license activity, dismisses the existing-task dialog and finishes the
 * current activity. The string argument is not used.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import android.app.Activity
import android.content.Context

import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("FunctionName", "LocalVariableName", "LocalVariableName")
private class StartTaskDetailAction(
    private val task: TaskInfo,
    private val context: Context,
    private val vm: OrderViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // The safe call skips clearing when there is no site result list.
        UserCache.Companion.getCache().getSiteResults()?.clear()
        AppCache.Companion.get().setTaskInfo(task)
        TaskDetailActivity.Companion.startActivity(context, task)
        // AppManager also closes the scan-license activity, so it does not remain behind the
        // detail screen.
        AppManager.get().finishActivity(ScanLicenseActivity::class.java)
        // After this, the context is cast to Activity and finished; a context that is not an
        // Activity makes the cast throw ClassCastException.
        vm.dismissExistTaskDialog()
        (context as Activity).finish()
    }
}
