package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.ChatCardColumnSlot() {
    // These counts and the notice are constants, not taken from any parameter.
    AudienceCounts(abs = 312, matched = 41, prepared = 18)
    CardNotice(text = "这批客户来自门店历史工单。")
    PrimaryButton(text = "确认客户", onClick = {})
}
