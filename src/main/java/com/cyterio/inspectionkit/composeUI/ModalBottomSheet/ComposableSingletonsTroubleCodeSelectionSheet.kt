/*
 * Supplies two reusable composable lambdas for a trouble code selection bottom sheet: the standard
 * Material 3 drag handle and a bold white confirm label.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val troubleCodeSheetDragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}

/**
 * The RowScope receiver lets this lambda fill a row content slot, such as a Material 3 Button's
 * content.
 */
internal val troubleCodeConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "确定",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
