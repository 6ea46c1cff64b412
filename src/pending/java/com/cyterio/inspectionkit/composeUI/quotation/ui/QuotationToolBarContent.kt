/*
 * Builds the quotation top bar through AppTopBar. Its left click sends QuotationAction.Back. A
 * subtitle appears only for unsaved draft changes, and QuotationToolBarActions supplies the
 * right-hand content, which follows the editable flag.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

@Composable
internal fun QuotationToolBarContent(
    onAction: (QuotationAction) -> Unit,
    draft: QuotationDraft?,
    editable: Boolean
) {
    // Keyed on onAction, so recomposition keeps one QuotationBackAction until onAction changes.
    val onLeftClick: () -> Unit = remember(onAction) { QuotationBackAction(onAction) }
    // The subtitle label is passed only when a draft exists and is dirty; a null draft or a clean
    // one passes null.
    AppTopBar(
        title = "维修报价单",
        subtitle = (if (draft != null && draft.dirty) "未保存" else null),
        titleSpSize = 18.sp,
        titleWeight = FontWeight.Medium,
        onLeftClick = onLeftClick,
        rightContent = {
            QuotationToolBarActions(editable, onAction)
        }
    )
}
