/*
 * Lets the user review and correct a column schema before it is confirmed. A state list copy of
 * the columns is what each edit changes, through editBiColumn. The original list stays untouched,
 * so biColumnOverrides can compare the two on confirm. At most one column is open for editing at a
 * time, tracked by its key. The confirm button stays disabled while biColumnsComplete rejects the
 * edited columns.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.bi.chat.BiColumnChange
import com.cyterio.inspectionkit.bi.chat.biColumnOverrides
import com.cyterio.inspectionkit.bi.chat.biColumnsComplete
import com.cyterio.inspectionkit.bi.chat.biConformedKeyFits
import com.cyterio.inspectionkit.bi.chat.biRoleFits
import com.cyterio.inspectionkit.bi.chat.editBiColumn
import com.cyterio.inspectionkit.bi.chat.kBiColumnRoleLabels
import com.cyterio.inspectionkit.bi.chat.kBiConformedKeyLabels
import com.cyterio.inspectionkit.bi.chat.kBiFieldTypeLabels
import com.cyterio.inspectionkit.bi.domain.BiColumnOverride
import com.cyterio.inspectionkit.bi.domain.BiConformedKey
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumn
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.ui.editor.Chips
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton

/**
 * A sheet's columns as the assistant read them, before they are confirmed: tapping a column opens its
 * name, role, type and the key it joins other data on; 确认这些列 hands [onConfirm] only what was changed (nothing when confirmed as is).
 */
@Composable
internal fun BiColumnConfirm(columns: List<BiDatasetColumn>, disabled: Boolean, onConfirm: (List<BiColumnOverride>) -> Unit) {
    // remember(columns) rebuilds the working copy whenever a new column list arrives, which throws
    // away any edits made to the previous one.
    val edited = remember(columns) { mutableStateListOf(*columns.toTypedArray()) }
    // This holds the key of the column that is open for editing, or null when none is open.
    val editing = remember { biColumnConfirmEditingState() }
    edited.forEachIndexed { i, column ->
        val onChange: (BiColumnChange) -> Unit = { change -> edited[i] = editBiColumn(edited[i], change) }
        Row(
            modifier = Modifier.fillMaxWidth().clickable(enabled = !disabled) {
                // Tapping the open column's row closes it (the key becomes null), and tapping
                // another row switches the editor to that column.
                editing.value = column.key.takeIf { it != editing.value }
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(column.label, modifier = Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = 13.sp)
            // getValue throws if a role has no label in the map. A role with no entry in
            // kRoleColors is drawn in the muted colour.
            Text(kBiColumnRoleLabels.getValue(column.role), color = kRoleColors[column.role] ?: PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        }
        // The editor opens under the column's row and reads the edited copy, so the controls
        // reflect changes already made.
        if (editing.value == column.key) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(
                    value = column.label,
                    onValueChange = labelChanged(onChange),
                    modifier = Modifier.fillMaxWidth().semantics { contentDescription = "列名" },
                    singleLine = true,
                )
                Chips {
                    for (role in BiDatasetColumnRole.entries) {
                        // Only the roles that biRoleFits allows for the column's current type are
                        // offered. Changing the type can therefore change which role chips appear.
                        if (!biRoleFits(role, column.type)) continue
                        BiChip(kBiColumnRoleLabels.getValue(role), column.role == role, roleSelected(onChange, role))
                    }
                }
                // Every field type is offered, without any filtering.
                Chips {
                    for (type in BiFieldType.entries) BiChip(kBiFieldTypeLabels.getValue(type), column.type == type, typeSelected(onChange, type))
                }
                Chips {
                    // 不关联 is shown as selected when no conformed key is set, and tapping it clears
                    // the key. The key options that follow are filtered by the column type.
                    BiChip("不关联", column.conformedKey == null, conformedKeyCleared(onChange))
                    for (key in BiConformedKey.entries) {
                        if (!biConformedKeyFits(key, column.type)) continue
                        BiChip(kBiConformedKeyLabels.getValue(key), column.conformedKey == key, conformedKeySelected(onChange, key))
                    }
                }
            }
        }
    }
    // The overrides are computed against the original columns, so an unchanged schema yields no
    // changes (per the header note). The button is also disabled while the widget is disabled.
    PrimaryButton(
        title = "确认这些列",
        onClick = { onConfirm(biColumnOverrides(columns, edited.toList())) },
        disabled = disabled || !biColumnsComplete(edited),
    )
}
