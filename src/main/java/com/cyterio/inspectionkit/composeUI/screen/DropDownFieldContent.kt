/*
 * Draws a field's trailing controls in a row: a clear button, shown only when the value has
 * non-blank text, then a light-gray 30 dp arrow icon that toggles the shared expanded state on
 * each tap.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.ClearButton

@Composable
internal fun DropDownFieldContent(
    value: String,
    onValueChange: (String) -> Unit,
    expanded: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // Whitespace-only values count as empty, so no clear button appears for them;
        // onValueChange is passed to ClearButton unchanged.
        if (value.isNotBlank()) {
            ClearButton(onValueChange)
        }
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier
                .height(30.dp)
                .width(30.dp)
                .clickable { expanded.value = !expanded.value },
            tint = Color.LightGray
        )
    }
}
