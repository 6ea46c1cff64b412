/*
 * Opens the rename panel; RenameBlock is what closes it after a successful rename.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 开始改名：清除上次改名错误并打开改名面板。 */
internal class RenameStartAction(
    private val viewModel: BiDashboardViewModel,
    private val renamingPanel: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clearing first keeps the panel from opening on an error left by an earlier attempt.
        viewModel.clearRenameError()
        renamingPanel.value = true
    }
}
