/*
 * Boolean handler that writes the checked state into showLabel of the category axis, places that
 * axis in a copy of the axes style and passes it to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle

private class AxesCategoryLabelToggle(
    private val set: (BiAxesStyle) -> Unit,
    private val axes: BiAxesStyle,
    private val x: BiCategoryAxisStyle,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        set(axes.copy(x = x.copy(showLabel = checked)))
    }
}
