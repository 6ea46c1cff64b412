/*
 * Composable that adds two text fields, one for a change reason and one for a remark, to the
 * column, and each field writes its text straight into the view model under its own base-field
 * key.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.DeliverySection
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class DeliveryReasonFields(
    private val vm: OrderViewModel,
    private val deliverySection: DeliverySection
) {
    @Composable
    fun ColumnScope.Content() {
        // 修改交车理由输入框
        if (vm.viewType == OrderActionType.update && deliverySection.updatedFinishedTime) {
            // Each field shows the value held in deliverySection, so the text it displays comes
            // from that section rather than from local state.
            CustomerTextField(
                deliverySection.estimatedFinishTimeUpdateReason,
                "请输入修改原因",
                true,
                { vm.updateBaseField("update_finished_time_reason", it) }
            )
            CustomerTextField(
                deliverySection.estimatedFinishTimeUpdateRemark,
                "请输入备注",
                true,
                { vm.updateBaseField("update_finished_time_remark", it) }
            )
        }
    }
}
