/*
 * No-argument action that asks the task view model to begin pre-inspection.
 */
package com.cyterio.inspectionkit.fragment

internal class FlowsBeginPreInspectionAction(private val fragment: TechCarDetailFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.taskVM.beginPreInspection()
    }
}
