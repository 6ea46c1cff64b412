package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Cached lambdas for [LegacyInfoBottomSheet] to avoid recreation on recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object LegacyInfoBottomSheetComposables {

    // BottomSheet drag handle provider
    internal val dragHandle: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(
                width = 32.dp,
                height = 4.dp,
            )
        }

    // "保存遗留信息" (Save legacy info) button text
    internal val saveButtonText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "保存遗留信息",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
}
