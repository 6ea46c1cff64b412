/*
 * Composable trailing row for a dropdown field. It shows a clear button followed by a 30 dp arrow
 * icon, and each tap on the icon flips the caller-owned expanded MutableState. Because the state
 * is passed in, any composable reading it recomposes after a tap.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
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
internal fun DropDownFieldValueRow(
    value: String,
    onValueChange: (String) -> Unit,
    expanded: MutableState<Boolean>,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // isNotBlank hides the clear button for empty or whitespace-only values such as "  ".
        if (value.isNotBlank()) {
            ClearButton(onValueChange)
        }
        // The null passed positionally is the content description, so accessibility services get
        // no label for this icon.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            null,
            modifier = Modifier
                .height(30.dp)
                .width(30.dp)
                .clickable {
                    // Toggling, rather than setting true, lets a second tap close the dropdown
                    // again.
                    expanded.value = !expanded.value
                },
            tint = Color.LightGray
        )
    }
}
