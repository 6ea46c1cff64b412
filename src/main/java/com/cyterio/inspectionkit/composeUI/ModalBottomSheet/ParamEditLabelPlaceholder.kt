/*
 * Provides example text in light gray at 13 sp that fits a text field's label or placeholder slot.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * A top-level val holds one lambda instance, and every caller reuses that instance.
 */
internal val paramEditLabelPlaceholder: @Composable () -> Unit = {
    Text(
        "例如：空气滤芯",
        color = Color.LightGray,
        fontSize = 13.sp
    )
}
