/*
 * A grain-chip handler for the rolling range editor. It caps the typed count at the maximum for
 * the chosen grain and writes grain and count into the shared states. It then calls
 * applyRollingRange, which emits the range through onPick.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.kBiMaxRollingCount

/** 选择粒度 [grain] → 数量超出该粒度上限时置为上限，再输出相对区间 */
internal class RollingRangeApplyAction(
    private val grain: BiTimeGrain,
    private val count: MutableState<String>,
    private val unit: MutableState<BiTimeGrain>,
    private val current: MutableState<Boolean>,
    private val onPick: (BiTimeRange) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // getValue throws if the grain has no entry in kBiMaxRollingCount.
        val max = kBiMaxRollingCount.getValue(grain)
        // Text that is not a number counts as 0, so it is never capped and is kept as typed.
        val typed = count.value.toIntOrNull() ?: 0
        // With a maximum of 12, the text "30" becomes "12", while "5" or "abc" stays unchanged.
        val n = if (typed > max) max.toString() else count.value  // 超上限 → 置为上限
        // The states are updated before the call, which also receives n and grain directly.
        unit.value = grain; count.value = n
        applyRollingRange(count, unit, current, onPick, n, grain)
    }
}
