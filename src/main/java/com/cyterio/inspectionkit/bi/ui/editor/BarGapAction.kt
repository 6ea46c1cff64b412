/*
 * Click handler that sets the bar gap to the captured value g on a copy of the captured bar style
 * and passes it to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiBarGap
import com.cyterio.inspectionkit.bi.domain.BiBarStyle

private class BarGapAction(
    private val set: (BiBarStyle) -> Unit,
    private val bar: BiBarStyle,
    private val g: BiBarGap,
) : () -> Unit {
    override fun invoke() {
        set(bar.copy(gap = g))
    }
}
