/*
 * Shows the history load error inside a column: the state's error text in grey, then a text button
 * that invokes onRetry.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.VehicleServiceHistoryErrorContent(
    state: VehicleServiceHistoryUiState,
    onRetry: () -> Unit
) {
    Text(
        text = state.error!!,
        color = Color(0xFF777777),
        fontSize = 14.sp
    )
    TextButton(onClick = onRetry) {
        Text(text = "重试")
    }
}
