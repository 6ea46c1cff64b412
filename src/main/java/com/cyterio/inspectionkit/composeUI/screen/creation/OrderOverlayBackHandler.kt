/*
 * Turns a choice from the back-confirm dialog into three steps in order: the view model records
 * the selected option, the current overlay closes, then OnBack goes to onAction.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.view_model.OrderViewModel

/**
 * 返回确认弹窗选择后：上报所选项，关闭当前浮层，并触发返回。
 */
internal class OrderOverlayBackHandler(
    private val vm: OrderViewModel,
    private val onAction: (OrderAction) -> Unit,
) : (String) -> Unit {
    override fun invoke(selected: String) {
        vm.onBackDialogSelected(selected)
        vm.dismissOverlay()
        onAction(OrderAction.OnBack)
    }
}
