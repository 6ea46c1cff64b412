/*
 * Dashboard list states: loading, ready with its summaries, or failed; the failed state carries no
 * detail.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary

// ——— 看板选择器的状态 —————————————————————————————————————
internal sealed class PickerState {
    object Loading : PickerState()
    data class Ready(val items: List<BiDashboardSummary>) : PickerState()
    object Failed : PickerState()       // 列表拉取失败
}
