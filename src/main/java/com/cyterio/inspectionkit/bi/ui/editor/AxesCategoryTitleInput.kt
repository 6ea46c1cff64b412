/*
 * Text-change handler that writes the typed category-axis title into a copy of the captured axes
 * style and passes it to set.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle

internal class AxesCategoryTitleInput(
    private val set: (BiAxesStyle) -> Unit,
    private val axes: BiAxesStyle,
    private val x: BiCategoryAxisStyle,
) : (String) -> Unit {
    /**
     * Empty text is stored as null, so clearing the field removes the title.
     */
    override fun invoke(text: String) {
        set(axes.copy(x = x.copy(label = text.ifEmpty { null })))
    }
}
