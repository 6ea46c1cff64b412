/*
 * Click action for picking an order: for the Report type it only records the order in shared
 * state, while other types report it through onTaskSelected at once.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.view_model.ChatTaskCardPickerType

private class TaskSelectAction(
    private val type: ChatTaskCardPickerType,
    private val result: OrderSearchResult,
    private val onTaskSelected: (OrderSearchResult, ChatTaskCardPickerType, Int?) -> Unit,
    private val reportSourceOrder: MutableState<OrderSearchResult?>,
) : () -> Unit {
    override fun invoke() {
        if (type == ChatTaskCardPickerType.Report) {
            reportSourceOrder.value = result
        } else {
            // The trailing Int argument is always null on this path.
            onTaskSelected(result, type, null)
        }
    }
}
