/*
 * Zero-argument callback that asks the message center view model to refresh with initialize set to
 * false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

private class RefreshAction(
    private val viewModel: MessageCenterViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.refresh(initialize = false)
    }
}
