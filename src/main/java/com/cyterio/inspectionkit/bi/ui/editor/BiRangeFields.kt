/*
 * Two editors for a card's own time range that keep what is typed in local remembered state and
 * hand a range upward only when the input checks out. Each keystroke or chip tap passes the new
 * value straight into biRollingInput or biAbsoluteInput. Only an Ok result reaches onPick, so
 * invalid input only shows its problem in a red notice while the card keeps its last valid range.
 * The local state is seeded from range on first composition and is not keyed on it, so a later
 * outside change, such as a preset chip, does not refill these fields.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.chart.kBiRollingUnitLabels
import com.cyterio.inspectionkit.composeUI.charts.bi.CardNotice
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx

/**
 * 「最近 N 天/周/月…」：数量、单位与是否含本期；每次输入合法时把滚动区间交给 [onPick]。
 * 打开时按 [range] 回填（非滚动区间时为空）。
 */
@Composable
internal fun RollingRangeFields(range: BiTimeRange?, onPick: (BiTimeRange) -> Unit) {
    // Any other kind of range gives null here, so the fields start as an empty count, the Day unit
    // and 含本期 switched on.
    val rolling = range as? BiTimeRange.Rolling
    var count by remember { mutableStateOf(rolling?.count?.toString().orEmpty()) }
    var unit by remember { mutableStateOf(rolling?.unit ?: BiTimeGrain.Day) }
    var current by remember { mutableStateOf(rolling?.includeCurrent ?: true) }
    // Recomputed from the local fields on each recomposition, only to show the notice. Picks are
    // sent from the handlers below.
    val input = biRollingInput(count, unit, current)
    // Drops Invalid results, so a half-typed count such as an empty field never clears the card's
    // range.
    fun emit(next: BiRangeInput) {
        if (next is BiRangeInput.Ok) onPick(next.range)
    }
    EditorSection("最近") {
        Column(verticalArrangement = Arrangement.spacedBy(rememberBiRpx().dp(8))) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // maxLength 4 caps the count at four digits, so the largest count is 9999.
                SmallInput("最近数量", count, widthRpx = 88, placeholder = "数量", numeric = true, maxLength = 4, onValueChange = {
                    count = it
                    emit(biRollingInput(it, unit, current))
                })
            }
            Chips {
                for ((grain, label) in kBiRollingUnitLabels) {
                    Pick(label, unit == grain) {
                        unit = grain
                        // The new grain is passed directly, together with the current count and
                        // 含本期 setting.
                        emit(biRollingInput(count, grain, current))
                    }
                }
                Pick("含本期", current) {
                    // Toggles the flag and re-checks with the flipped value. The chip shows the
                    // flag as its selected state.
                    current = !current
                    emit(biRollingInput(count, unit, current))
                }
            }
            (input as? BiRangeInput.Invalid)?.let { CardNotice(it.problem, danger = true) }
        }
    }
}

/** 指定起止日期（yyyy-MM-dd）；两端都合法时把固定区间交给 [onPick]。打开时按 [range] 回填。 */
@Composable
internal fun AbsoluteRangeFields(range: BiTimeRange?, onPick: (BiTimeRange) -> Unit) {
    val absolute = range as? BiTimeRange.Absolute
    // Both ends start from the saved Absolute range, or empty for any other kind of range.
    var from by remember { mutableStateOf(absolute?.from.orEmpty()) }
    var to by remember { mutableStateOf(absolute?.to.orEmpty()) }
    val input = biAbsoluteInput(from, to)
    EditorSection("指定日期") {
        Column(verticalArrangement = Arrangement.spacedBy(rememberBiRpx().dp(8))) {
            Row(horizontalArrangement = Arrangement.spacedBy(rememberBiRpx().dp(8)), verticalAlignment = Alignment.CenterVertically) {
                // maxLength 10 matches the length of yyyy-MM-dd. onPick fires only when this end
                // and the stored other end check out together, so typing one date alone sends
                // nothing.
                SmallInput("开始日期", from, widthRpx = 150, placeholder = "2026-01-01", maxLength = 10, onValueChange = {
                    from = it
                    (biAbsoluteInput(it, to) as? BiRangeInput.Ok)?.let { ok -> onPick(ok.range) }
                })
                SmallInput("结束日期", to, widthRpx = 150, placeholder = "2026-01-31", maxLength = 10, onValueChange = {
                    to = it
                    (biAbsoluteInput(from, it) as? BiRangeInput.Ok)?.let { ok -> onPick(ok.range) }
                })
            }
            (input as? BiRangeInput.Invalid)?.let { CardNotice(it.problem, danger = true) }
        }
    }
}
