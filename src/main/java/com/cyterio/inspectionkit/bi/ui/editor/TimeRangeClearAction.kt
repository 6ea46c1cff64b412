/*
 * A clear-button handler that reports "no time range" by calling pick with null.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/** 清除：pick(null) */
internal class TimeRangeClearAction(
    private val pick: (BiTimeRange?) -> Unit,
) : () -> Unit {
    override fun invoke() { pick(null) }
}
