/*
 * Renders one chip per catalog field: tapping selects that field, or deselects it if it is already
 * current, and resets the draft's operator and picked values.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

/** 字段芯片：选中切换字段，并重置运算符（默认取字段首个运算符）与已选值。 */
@Composable
internal fun FiltersSectionFieldChips(
    fields: List<BiCatalogField>,
    fieldKeyState: MutableState<String?>,
    opState: MutableState<BiFilterOp?>,
    pickedState: MutableState<List<String>>,
) {
    fields.forEach {
        // The operator is reset to the field's first entry even when deselecting, so
        // biFilterOpsFor must return a non-empty list or [0] throws. Picks are cleared because
        // codes from another field would not match. Unselected chips show a plus icon.
        BiChip(label = biText(it.label), selected = it.key == fieldKeyState.value, onClick = {
            fieldKeyState.value = if (it.key == fieldKeyState.value) null else it.key
            opState.value = biFilterOpsFor(it)[0]
            pickedState.value = emptyList()
        }, icon = if (it.key == fieldKeyState.value) null else BiDashIcons.plus)
    }
}
