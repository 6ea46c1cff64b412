package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.charts.bi.BiIcon
import com.cyterio.inspectionkit.composeUI.charts.bi.BiTag
import com.cyterio.inspectionkit.composeUI.charts.bi.BiZc

// Tag shown when no date filter is applied.
@Composable
private fun BiUnscopedTag() {
    // Uses amber and the CalendarX icon, unlike the primary-coloured default tag.
    BiTag("未应用日期筛选", BiZc.amber, BiIcon.CalendarX)
}
