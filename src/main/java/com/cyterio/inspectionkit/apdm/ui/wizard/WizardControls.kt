package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.domain.WizardInvalidNumber
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField

/** A wizard operation refused on the client: no access, a stale version, or a field that does not hold. */
class WizardRefusal(message: String) : IllegalStateException(message)

/** Refuses the operation with [message] unless [condition] holds. */
internal inline fun guard(condition: Boolean, message: () -> String) {
    if (!condition) throw WizardRefusal(message())
}

/** A published import the audience step may pick, with its count of store visits. */
data class WizardImport(val id: String, val fileName: String, val visits: Int)

/** Digits only and within Int; anything else is [WizardInvalidNumber], which the step check refuses. */
fun wizardNumber(text: String): Int =
    text.trim().takeIf { it.matches(Regex("^\\d+$")) }?.toIntOrNull() ?: WizardInvalidNumber

@Composable
fun WizardText(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = ReviewControlColors.label, fontSize = 14.sp, lineHeight = 20.sp)
}

@Composable
fun WizardToggle(title: String, checked: Boolean, setChecked: (Boolean) -> Unit, disabled: Boolean = false) {
    Row(
        Modifier.fillMaxWidth().padding(bottom = 12.dp)
            .toggleable(checked, enabled = !disabled, role = Role.Switch, onValueChange = setChecked),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = ReviewControlColors.formLabel, fontSize = 14.sp)
        Switch(checked, null, enabled = !disabled, colors = SwitchDefaults.colors(checkedTrackColor = ReviewControlColors.primary))
    }
}

/** Keeps the text as typed; a text that is not a whole number reaches [onChange] as [WizardInvalidNumber]. */
@Composable
fun WizardNumberField(label: String, value: Int, onChange: (Int) -> Unit, disabled: Boolean = false) {
    var text by remember { mutableStateOf(if (value == WizardInvalidNumber) "" else value.toString()) }
    if (value != WizardInvalidNumber && wizardNumber(text) != value) text = value.toString()
    ReviewField(label, text, { text = it; onChange(wizardNumber(it)) }, disabled = disabled)
}
