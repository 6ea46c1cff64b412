/*
 * Adapts a history-maintenance row action into a String callback for the view model. The group,
 * payload, item and type are fixed when the instance is built. The order number comes from plan
 * each time the callback runs. So each instance serves a single row and action type, and a new one
 * must be built when any of these change.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.AddOrUpdatePlanPayload
import com.cyterio.inspectionkit.model.PlanActionType
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.model.ui.UIPlanItem
import com.cyterio.inspectionkit.model.ui.UIVehiclePlan
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel

internal class HistoryMaintenanceAction(
    private val planVM: MaintenancePlanDetailViewModel,
    private val maintenanceGroup: UIMaintenancePlanGroup,
    private val plan: UIVehiclePlan,
    private val payload: AddOrUpdatePlanPayload,
    private val item: UIPlanItem,
    private val type: PlanActionType
) : (String) -> Unit {
    override fun invoke(orderNo: String) {
        planVM.handleHistoryMaintenanceAction(
            maintenanceGroup,
            plan.orderNo,
            payload,
            item,
            type
        )
    }
}
