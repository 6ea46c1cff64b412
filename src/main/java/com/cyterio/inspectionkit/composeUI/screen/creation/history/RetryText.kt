/*
 * Renders the fixed "fetch again" label at 14sp in the shared blue. The RowScope receiver limits
 * it to row content, and it handles no clicks itself.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

@Composable
internal fun RowScope.RetryText() {
    Text(
        text = "重新获取",
        fontSize = 14.sp,
        color = Colors.colorBlue,
    )
}
