package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

@Composable
internal fun RowScope.ChatCardRowSlot() {
    // This badge is fixed: it is always green and always reads "confirmed".
    ChatCardBadge("已确认", PrilevioAiColors.green)
}
