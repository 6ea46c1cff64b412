/*
 * Draws an indeterminate circular progress spinner tinted with the shared blue from Colors. The
 * ColumnScope receiver means it can only be called from column content.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.comm.Colors

@Composable
internal fun ColumnScope.HistoryLoadingIndicator() {
    CircularProgressIndicator(
        color = Colors.colorBlue,
    )
}
