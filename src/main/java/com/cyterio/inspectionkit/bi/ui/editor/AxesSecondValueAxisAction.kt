/*
 * Handler that puts the given value-axis style into y2 of a copy of the captured axes style and
 * passes the result to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiValueAxisStyle

private class AxesSecondValueAxisAction(
    private val set: (BiAxesStyle) -> Unit,
    private val axes: BiAxesStyle,
) : (BiValueAxisStyle) -> Unit {
    override fun invoke(it: BiValueAxisStyle) {
        set(axes.copy(y2 = it))
    }
}
