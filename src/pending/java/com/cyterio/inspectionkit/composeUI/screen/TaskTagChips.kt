/*
 * Emits a task's tag chips in a flow row. Official customers first get a fixed label chip, then
 * each non-blank comma-separated tag gets its own chip, so "a,,b" yields two.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.model.TaskInfo

internal class TaskTagChips(private val task: TaskInfo) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        if (task.customerType == OrderCustomerType.Official.code) {
            TagChip("单位车辆")
        }
        task.tags?.split(",")
            ?.filter { it.isNotBlank() }
            ?.forEach { tag ->
                TagChip(tag)
            }
    }
}
