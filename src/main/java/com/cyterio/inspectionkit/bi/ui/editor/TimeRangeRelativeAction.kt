/*
 * A preset button handler that hands its fixed relative range to pick on each click.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/** 相对区间：pick(range)（持有目标 [range]） */
internal class TimeRangeRelativeAction(
    private val pick: (BiTimeRange) -> Unit,
    private val range: BiTimeRange.Relative,
) : () -> Unit {
    override fun invoke() { pick(range) }
}
