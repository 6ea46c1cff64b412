/*
 * A dismiss callback object that only calls closeSheet with the dismiss handler, scope and sheet
 * state, and no trailing block.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

/**
 * 关闭弹窗的回调
 */
internal class SheetDismissAction(
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) : (() -> Unit) {

    override fun invoke() {
        closeSheet(onDismiss, scope, sheetState)
    }
}
