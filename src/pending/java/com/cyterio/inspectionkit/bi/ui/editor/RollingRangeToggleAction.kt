/*
 * A checkbox handler for the rolling range that flips the shared current flag and emits the range
 * again through applyRollingRange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/** 切换 [current] 勾选 → 按新勾选状态重新输出区间 */
internal class RollingRangeToggleAction(
    private val current: MutableState<Boolean>,
    private val count: MutableState<String>,
    private val unit: MutableState<BiTimeGrain>,
    private val onPick: (BiTimeRange) -> Unit,
) : () -> Unit {
    override fun invoke() {
        current.value = !current.value
        // The flag is read after the flip, so the new state is what gets passed as flag.
        applyRollingRange(count, unit, current, onPick, flag = current.value)
    }
}
