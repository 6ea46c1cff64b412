/*
 * Click handler that sets the bar corner radius to r on a copy of the captured bar style and
 * passes it to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiBarStyle

internal class BarCornerRadiusAction(
    private val set: (BiBarStyle) -> Unit,
    private val bar: BiBarStyle,
    private val r: Int,
) : () -> Unit {
    override fun invoke() {
        set(bar.copy(cornerRadius = r))
    }
}
