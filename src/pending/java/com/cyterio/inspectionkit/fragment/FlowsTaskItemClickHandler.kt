/*
 * Mission item click handler that ignores the item: a preInspectionStatus of 0 begins
 * pre-inspection, any other value or a null task goes to pre-check.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.model.ui.UIMissionItem

internal class FlowsTaskItemClickHandler(private val fragment: TechCarDetailFragment) :
    Function1<UIMissionItem, Unit> {
    override fun invoke(it: UIMissionItem) {
        if (fragment.taskVM.task?.preInspectionStatus == 0) {
            fragment.taskVM.beginPreInspection()
        } else {
            fragment.toPreCheck()
        }
    }
}
