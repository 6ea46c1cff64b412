package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Cached lambdas for [CustomIssueBottomSheet] to avoid recreation on recomposition.
 */
internal object CustomIssueBottomSheetComposables {

    // Empty content lambda that does nothing
    internal val emptyContent: @Composable () -> Unit =
        {
            // Empty content
        }

    // Placeholder text: "例如：严重老化"
    internal val inspectionResultPlaceholder: @Composable () -> Unit =
        {
            Text(
                text = "例如：严重老化",
                fontSize = 13.sp,
                color = Color.LightGray,
            )
        }

    // Placeholder text: "例如：更换空气滤芯"
    internal val maintenanceAdvicePlaceholder: @Composable () -> Unit =
        {
            Text(
                text = "例如：更换空气滤芯",
                fontSize = 13.sp,
                color = Color.LightGray,
            )
        }
}
