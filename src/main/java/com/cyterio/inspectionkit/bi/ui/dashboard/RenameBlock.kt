/*
 * Suspends while the view model renames to the captured name; the panel closes only on a true
 * result and stays open otherwise.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 改名：成功后收起改名面板。 */
internal class RenameBlock(
    private val viewModel: BiDashboardViewModel,
    private val name: String,
    private val renamingPanel: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (viewModel.rename(name)) renamingPanel.value = false
    }
}
