/*
 * Shows two Pick options, one for a plain line and one for a smooth line, marked from line.smooth;
 * picking one passes set a copy with that flag.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiLineStyle

/** 折线形状单选(折线/平滑)。 */
@Composable
fun LineSmoothOptions(line: BiLineStyle, set: (BiLineStyle) -> Unit) {
    Pick("折线", !line.smooth) { set(line.copy(smooth = false)) }
    Pick("平滑", line.smooth) { set(line.copy(smooth = true)) }
}
