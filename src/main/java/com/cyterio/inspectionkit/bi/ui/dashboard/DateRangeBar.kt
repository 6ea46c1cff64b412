package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.biEffectiveRange
import com.cyterio.inspectionkit.bi.ui.biListedRange
import com.cyterio.inspectionkit.bi.ui.biPickRange
import com.cyterio.inspectionkit.bi.ui.biSameTimeRange
import com.cyterio.inspectionkit.bi.ui.kBiDateRangeOptions
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx

/**
 * The date range row of a dashboard page: the listed presets and 全部时间 (each card's own range).
 * The chip of the range in effect ([choice] over the [saved] filters) is selected; picking the
 * saved range goes back to following the saved filters. 自定义 opens the panel of a rolling or fixed range.
 */
@Composable
fun DateRangeBar(choice: BiDateChoice, saved: BiDashboardFilters, onApply: (BiDateChoice) -> Unit) {
    val rpx = rememberBiRpx()
    val current = biEffectiveRange(choice, saved)
    val custom = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = rpx.dp(16), vertical = rpx.dp(8)),
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        kBiDateRangeOptions.forEach { option ->
            val range = BiTimeRange.Relative(option.preset)
            BiChip(option.label, biSameTimeRange(current, range), onClick = { onApply(biPickRange(range, saved)) })
        }
        BiChip("全部时间", current == null, onClick = { onApply(biPickRange(null, saved)) })
        BiChip("自定义", !biListedRange(current), onClick = { custom.value = true })
    }
    DateRangePanel(custom.value, current, onPick = { onApply(biPickRange(it, saved)) }, onClose = { custom.value = false })
}
