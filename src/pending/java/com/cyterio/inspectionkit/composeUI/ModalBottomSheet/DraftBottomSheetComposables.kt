/*
 * Keeps two composable lambdas as object fields so each is built once, not on every recomposition:
 * one draws DragHandle, the other a text label.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DragHandle

internal object DraftBottomSheetComposables {

    internal val lambda_1: @Composable () -> Unit =
        {
            DragHandle()
        }

    /**
     * The RowScope receiver lets it fill a row-scoped content slot, showing "清空" (clear) in
     * Colors.colorBlue.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "清空",
                color = Colors.colorBlue,
            )
        }

}
