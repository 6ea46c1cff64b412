/*
 * Routes a clicked mission item: a constructionStatus of 2 opens the construction report by item
 * name, otherwise, including a null task, the detail by item id.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.model.ui.UIMissionItem

internal class FlowsConstructionHandler(private val fragment: TechCarDetailFragment) :
    Function1<UIMissionItem, Unit> {
    override fun invoke(it: UIMissionItem) {
        if (fragment.taskVM.task?.constructionStatus == 2) {
            // first argument keeps its default value
            fragment.taskVM.toConstructionReport(name = it.name)
        } else {
            fragment.taskVM.toConstructionDetail(it.id, fragment.mContext)
        }
    }
}
