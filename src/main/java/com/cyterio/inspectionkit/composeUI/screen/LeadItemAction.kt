/*
 * Routes a tapped lead item by its conversion flag. Converted items go to the view model's
 * openLeadDetail along with onOpenLead, and all other items are stored in the shared
 * leadBundleItem state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel

/** 线索点击(item) → openLeadDetail 或 setLeadBundleItem */
internal class LeadItemAction(
    private val vm: MaintenancePlanDetailViewModel,
    private val onOpenLead: (String) -> Unit,
    private val leadBundleItem: MutableState<UIMaintenancePlanDetail?>
) : (UIMaintenancePlanDetail) -> Unit {
    override fun invoke(item: UIMaintenancePlanDetail) {
        // A non-converted item replaces any earlier value held in leadBundleItem.
        if (item.isLeadConverted) vm.openLeadDetail(item, onOpenLead)
        else leadBundleItem.value = item
    }
}
