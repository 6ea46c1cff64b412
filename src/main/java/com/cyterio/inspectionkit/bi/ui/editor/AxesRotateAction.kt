/*
 * Click handler that fixes the category-axis label rotation to the captured value r, copying the
 * captured axes style and passing the result to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle

internal class AxesRotateAction(
    private val set: (BiAxesStyle) -> Unit,
    private val axes: BiAxesStyle,
    private val x: BiCategoryAxisStyle,
    private val r: Int,
) : () -> Unit {
    override fun invoke() {
        set(axes.copy(x = x.copy(labelRotate = r)))
    }
}
