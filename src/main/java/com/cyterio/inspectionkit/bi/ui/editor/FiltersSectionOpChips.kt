/*
 * Lists the operators valid for the given field as chips and writes the tapped one into the shared
 * operator state.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

/** 运算符芯片（随所选字段动态列出）。 */
@Composable
internal fun FiltersSectionOpChips(
    field: BiCatalogField,
    opState: MutableState<BiFilterOp?>,
    pickedState: MutableState<List<String>>,
) {
    // remember(op) keeps one click lambda per operator; it holds the state objects themselves, so
    // it reads the current picks when tapped.
    biFilterOpsFor(field).forEach { op ->
        BiChip(label = kBiFilterOpLabels.getValue(op), selected = opState.value == op, onClick = remember(op) {
            {
                opState.value = op
                // 从多值切到单值运算符时，只保留第一个已选（= 等单值语义）
                if (op == BiFilterOp.Eq || op == BiFilterOp.Neq) {
                    // Example: picks [a, b, c] become [a]; an empty list stays empty.
                    pickedState.value = pickedState.value.take(1)
                }
            }
        })
    }
}
