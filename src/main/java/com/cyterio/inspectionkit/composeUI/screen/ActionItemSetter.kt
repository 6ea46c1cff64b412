/*
 * Stores the tapped plan detail in the shared MutableState, so anything reading that state sees
 * the latest tapped item.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail

/** 操作点击(item) → setActionItem */
internal class ActionItemSetter(
    private val actionItem: MutableState<UIMaintenancePlanDetail?>
) : (UIMaintenancePlanDetail) -> Unit {
    override fun invoke(it: UIMaintenancePlanDetail) { actionItem.value = it }
}
