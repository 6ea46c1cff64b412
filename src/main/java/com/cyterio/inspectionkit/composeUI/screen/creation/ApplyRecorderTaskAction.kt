/*
 * Callback that loads a recorded task into the order form through the view model and then
 * dismisses the existing-task dialog.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class ApplyRecorderTaskAction(
    private val vm: OrderViewModel,
    private val task: TaskInfo
) : Function0<Unit> {
    override fun invoke() {
        vm.fillUIStateFromRecorder(task)
        vm.dismissExistTaskDialog()
    }
}
