@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Cached lambdas for [CustomerFieldOptionsSheet] to avoid recreation on recomposition.
 */
internal object CustomerFieldOptionsSheetComposables {

    // BottomSheet drag handle provider
    internal val dragHandle: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle()
        }

    // "确认" (Confirm) button text
    internal val confirmButtonText: @Composable RowScope.() -> Unit =
        {
            Text(
                "确认",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
            )
        }
}
