/*
 * Shows one Pick option for each kPositions entry, in list order, marked when its position
 * matches; picking one passes set a copy with that position.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiLegendStyle

/** 图例位置单选(选项取自 kPositions)。 */
@Composable
fun LegendPositionOptions(legend: BiLegendStyle, set: (BiLegendStyle) -> Unit) {
    kPositions.forEach { (pos, label) ->
        Pick(label, legend.position == pos) { set(legend.copy(position = pos)) }
    }
}
