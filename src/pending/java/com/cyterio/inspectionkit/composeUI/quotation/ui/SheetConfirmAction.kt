/*
 * Confirms the sheet by collecting the issues whose keys are selected, then calling closeSheet
 * with onConfirm(selected) as its trailing block.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.model.QuotationIssue

import kotlinx.coroutines.CoroutineScope

/**
 * 确认所选问题并关闭弹窗的回调
 */
internal class SheetConfirmAction(
    private val groups: List<QuotationIssueGroup>,
    private val selectedKeys: MutableState<Set<String>>,
    private val onConfirm: (List<QuotationIssue>) -> Unit,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) : (() -> Unit) {

    override fun invoke() {
        val allIssues = groups.flatMap { it.issues }
        // Issues are selected before closeSheet runs, keeping group and issue order; selected keys
        // that match no issue are dropped.
        val selected = allIssues.filter { it.key in selectedKeys.value }
        closeSheet(onDismiss, scope, sheetState) {
            onConfirm(selected)
        }
    }
}
