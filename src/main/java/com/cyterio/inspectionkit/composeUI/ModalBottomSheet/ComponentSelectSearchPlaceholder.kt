/*
 * Provides placeholder text for a search field, drawn in light gray at 14 sp.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * It is a bare composable lambda with no parameters, so it can be passed straight into a text
 * field's placeholder slot.
 */
internal val componentSelectSearchPlaceholder: @Composable () -> Unit = {
    Text(
        "搜索部件名称或拼音首字母",
        color = Color.LightGray,
        fontSize = 14.sp
    )
}
