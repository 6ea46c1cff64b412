/*
 * Shows the empty-history message, a fixed text saying there are no related service records. It is
 * drawn at 14sp in mid grey and can only be placed inside a column.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.EmptyHistoryText() {
    Text(
        text = "暂无相关服务记录",
        fontSize = 14.sp,
        color = Color(0xFF777777),
    )
}
