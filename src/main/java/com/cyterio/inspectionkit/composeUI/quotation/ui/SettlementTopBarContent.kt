/*
 * Draws the settlement screen's top bar with a fixed title and a back action, and no extra
 * actions.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.AppTopBar

internal class SettlementTopBarContent(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The empty actions lambda leaves the bar's trailing area blank, so back is the only
        // control.
        AppTopBar(
            title = "维修结算单",
            onBackClick = onBack,
            titleFontSize = 18.sp,
            titleFontWeight = FontWeight.Medium,
            actions = {},
        )
    }
}
