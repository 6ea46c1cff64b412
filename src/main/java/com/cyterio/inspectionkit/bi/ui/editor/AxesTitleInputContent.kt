/*
 * Composable that shows a title field for the category axis, prefilled with the current label or
 * empty when there is none.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle

@Composable
private fun AxesTitleInputContent(
    xName: String,
    x: BiCategoryAxisStyle,
    set: (BiAxesStyle) -> Unit,
    axes: BiAxesStyle,
) {
    // Edits go through a remembered AxesCategoryTitleInput, keyed on set, axes and x so it always
    // copies the latest style.
    SmallInput(
        "${xName}标题",
        x.label.orEmpty(),
        88,
        "不显示",
        maxLength = 40,
        onValueChange = remember(set, axes, x) { AxesCategoryTitleInput(set, axes, x) },
    )
}
