/*
 * Composable that offers three corner radius choices, 0, 4 and 8, each flagged when it equals the
 * current radius and wired to BarCornerRadiusAction.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.bi.domain.BiBarStyle

@Composable
private fun BarCornerRadiusContent(
    bar: BiBarStyle,
    set: (BiBarStyle) -> Unit,
) {
    listOf(0 to "直角", 4 to "小圆角", 8 to "大圆角").forEach { (r, l) ->
        Pick(l, bar.cornerRadius == r, remember(set, bar, r) { BarCornerRadiusAction(set, bar, r) })
    }
}
