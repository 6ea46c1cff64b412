/*
 * Composable that draws an automatic choice plus one choice each for 0, 45 and 90 degrees, each
 * flagged true when it equals the current rotation.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.bi.domain.BiAxesStyle
import com.cyterio.inspectionkit.bi.domain.BiCategoryAxisStyle

@Composable
private fun AxesRotateContent(
    x: BiCategoryAxisStyle,
    set: (BiAxesStyle) -> Unit,
    axes: BiAxesStyle,
) {
    // The remember keys rebuild the handler whenever set, axes or x change, so it never copies a
    // stale style.
    Pick("自动", x.labelRotate == null, remember(set, axes, x) { AxesAutoRotateAction(set, axes, x) })
    listOf(0, 45, 90).forEach { r ->
        Pick("${r}°", x.labelRotate == r, remember(set, axes, x, r) { AxesRotateAction(set, axes, x, r) })
    }
}
