/*
 * Shows one Pick option for each width and marks the option equal to line.width.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiLineStyle

/** 线宽单选(细/标准/粗 = 1/2/3)。 */
@Composable
fun LineWidthOptions(line: BiLineStyle, set: (BiLineStyle) -> Unit) {
    // Picking passes set a copy with that width; any other width marks no option.
    listOf(1 to "细", 2 to "标准", 3 to "粗").forEach { (w, label) ->
        Pick(label, line.width == w) { set(line.copy(width = w)) }
    }
}
