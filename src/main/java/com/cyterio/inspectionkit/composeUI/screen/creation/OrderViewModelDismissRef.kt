/*
 * Holds a single view model and fits any no-argument callback slot, forwarding each invoke to it.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

/** 关闭当前浮层：转调 [OrderViewModel.dismissOverlay] */
internal class OrderViewModelDismissRef(
    private val viewModel: OrderViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissOverlay()
    }
}
