/*
 * Renders a chip for each coded value of the field, marks the codes already picked, and ends with
 * an add button enabled only while a draft filter exists.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiFilter
import com.cyterio.inspectionkit.bi.domain.BiFilterOp
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

/** 取值候选芯片：点击按运算符切换单选/多选；末尾为添加按钮。 */
@Composable
internal fun FiltersSectionValueChips(
    field: BiCatalogField,
    draft: BiFilter?,
    add: () -> Unit,
    pickedState: MutableState<List<String>>,
    opState: MutableState<BiFilterOp?>,
) {
    // A field with no valueLabels shows no value chips, only the button.
    field.valueLabels?.forEach { (code, label) ->
        val on = code in pickedState.value
        BiChip(label = label, selected = on, onClick = remember(code) {
            {
                // biTogglePickedCode decides from the current operator how the tap changes the
                // picks; opState must be non-null here or !! throws.
                pickedState.value = biTogglePickedCode(opState.value!!, pickedState.value, code)
            }
        })
    }
    BiButton("添加", onClick = add, disabled = draft == null)
}
