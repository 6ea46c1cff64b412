/*
 * Dispatches a clicked mission item on its status text: "未开始" starts a new flow, "已完成" opens the
 * report for the matching flow, and any other status hands the matching flow to onStartFlow.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.model.ui.UIMissionItem
import com.cyterio.inspectionkit.view_model.AppCache

internal class FlowsItemStatusHandler(private val fragment: TechCarDetailFragment) :
    Function1<UIMissionItem, Unit> {
    override fun invoke(it: UIMissionItem) {
        when (it.status) {
            "未开始" -> {
                // The item id is passed as text, with 2 as the second argument.
                fragment.flowPresenter.startFlow(
                    it.id.toString(),
                    2
                )
            }

            "已完成" -> {
                // Looks up the task's inspection flow whose name equals the item name, null when
                // none matches or no task is loaded, and stores it in the shared AppCache before
                // the report opens.
                AppCache.get().flow =
                    fragment.taskVM.task?.inspectionFlows?.firstOrNull { it1 -> it1.name == it.name }
                ReportActivity.startActivity(fragment.mActivity, 4857)
            }

            else -> {
                // Same name lookup as the completed case, but the flow, possibly null, goes
                // straight to onStartFlow.
                fragment.onStartFlow(fragment.taskVM.task?.inspectionFlows?.firstOrNull { it1 -> it1.name == it.name })
            }
        }
    }
}
