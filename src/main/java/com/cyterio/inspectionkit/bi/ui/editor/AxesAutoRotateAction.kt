/*
 * Click handler that resets the category-axis label rotation to automatic by clearing it, then
 * passes the rebuilt axes style to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle

internal class AxesAutoRotateAction(
    private val set: (BiAxesStyle) -> Unit,
    private val axes: BiAxesStyle,
    private val x: BiCategoryAxisStyle,
) : () -> Unit {
    override fun invoke() {
        set(axes.copy(x = x.copy(labelRotate = null)))
    }
}
