package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

/** A small clear icon for a text field's trailing slot: hands an empty text to [onValueChange]. */
@Composable
fun ClearButton(onValueChange: (String) -> Unit) {
    IconButton(onClick = { onValueChange("") }, modifier = Modifier.size(32.dp)) {
        Icon(Icons.Default.Clear, contentDescription = "清除", tint = Color.LightGray, modifier = Modifier.size(18.dp))
    }
}

/**
 * A box that shows the chosen [items] as chips (each removable), a clear button once something is
 * chosen and the drop-down arrow; "请选择[label]" when nothing is.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagInputBox(
    label: String,
    items: List<String>,
    onClear: () -> Unit,
    onRemoveTag: (String) -> Unit,
    expended: Boolean,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
        border = BorderStroke(1.dp, if (expended) Colors.colorBlue else Colors.colorddd),
    ) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            FlowRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                if (items.isEmpty()) {
                    Text("请选择$label", color = Color.LightGray, fontSize = 14.sp, modifier = Modifier.padding(vertical = 8.dp))
                }
                items.forEach { tag ->
                    InputChip(
                        selected = true,
                        onClick = { onRemoveTag(tag) },
                        label = { Text(tag, fontSize = 12.sp) },
                        trailingIcon = { Icon(Icons.Default.Clear, contentDescription = "移除", modifier = Modifier.size(14.dp)) },
                    )
                }
            }
            if (items.isNotEmpty()) ClearButton { onClear() }
            Icon(
                if (expended) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown,
                contentDescription = null,
                tint = Color.LightGray,
            )
        }
    }
}
