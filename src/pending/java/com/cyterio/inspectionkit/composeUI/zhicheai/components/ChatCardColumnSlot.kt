package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.ChatCardColumnSlot() {
    // These counts and the notice are constants, not taken from any parameter.
    AudienceCounts(312, 41, 18)
    CardNotice("这批客户来自门店历史工单。")
    PrimaryButton(title = "确认客户", onClick = {})
}
