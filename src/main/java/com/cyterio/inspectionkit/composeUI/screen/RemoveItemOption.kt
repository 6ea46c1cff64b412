/*
 * Binds one detail item so that an option-selection callback can request its removal.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail

/** 选中移除选项 → onRemoveClick(item)，选项文本不使用 */
internal class RemoveItemOption(
    private val onRemoveClick: (UIMaintenancePlanDetail) -> Unit,
    private val item: UIMaintenancePlanDetail
) : (String) -> Unit {
    /**
     * The option text is ignored, so any option selected calls onRemoveClick with the same bound
     * item.
     */
    override fun invoke(option: String) {
        onRemoveClick(item)
    }
}
