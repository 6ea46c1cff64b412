/*
 * Binds the view model, context and one group at construction, so a no-argument click callback can
 * later open that group's service record.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel

/** 点击分组 → vm.openServiceRecord */
internal class OpenServiceRecordAction(
    private val vm: MaintenancePlanDetailViewModel,
    private val context: Context,
    private val group: UIMaintenancePlanGroup
) : () -> Unit {
    /**
     * Uses the group captured at construction, not one looked up at click time.
     */
    override fun invoke() {
        vm.openServiceRecord(context, group)
    }
}
