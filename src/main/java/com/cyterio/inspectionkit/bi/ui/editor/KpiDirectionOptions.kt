/*
 * Shows two Pick options for which delta direction counts as good, marking the one that equals
 * deltaGoodWhen; picking one passes set a full copy of the style with that direction.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.domain.BiDeltaDirection
import com.cyterio.inspectionkit.bi.domain.BiKpiStyle

/** 「好/差向」单选。 */
@Composable
fun KpiDirectionOptions(kpi: BiKpiStyle, set: (BiKpiStyle) -> Unit) {
    Pick("上升为好", kpi.deltaGoodWhen == BiDeltaDirection.Up) {
        set(kpi.copy(deltaGoodWhen = BiDeltaDirection.Up))
    }
    Pick("下降为好", kpi.deltaGoodWhen == BiDeltaDirection.Down) {
        set(kpi.copy(deltaGoodWhen = BiDeltaDirection.Down))
    }
}
