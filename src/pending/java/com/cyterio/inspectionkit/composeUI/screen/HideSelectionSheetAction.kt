package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/**
 * 隐藏选择弹窗
 */
class HideSelectionSheetAction(
    private val showSelectionSheet: MutableState<Boolean>
) : () -> Unit {

    /**
     * This only hides the sheet and touches no other state.
     */
    override fun invoke() {
        setShowSelectionSheet(showSelectionSheet, false)
    }

}
