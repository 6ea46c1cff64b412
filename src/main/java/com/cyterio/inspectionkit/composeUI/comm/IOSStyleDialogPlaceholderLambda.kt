/*
 * Shows a fixed placeholder string as 13 sp text in Colors.color999, reading that color at
 * composition, so reassigning it affects later compositions.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class IOSStyleDialogPlaceholderLambda(
    private val inputPlaceholder: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = inputPlaceholder,
            color = Colors.color999,
            fontSize = 13.sp,
        )
    }
}
