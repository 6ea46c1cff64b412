/*
 * Shows the default-entry marker as a primary-coloured page tag; being a RowScope extension, it
 * can only be called inside a Row.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** Tag chip marking the default entry. */
@Composable
private fun RowScope.BiDefaultTag() {
    BiPageTag("默认", PrilevioAiColors.primary)
}
