/*
 * Composable wrapper that draws a CopyIcon whose click runs a CopyIconAction built from these
 * callbacks and this task.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.TaskInfo

internal class OrderBaseInfoCopyIconContent(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo
) {
    @Composable
    operator fun invoke() {
        CopyIcon(onClick = CopyIconAction(callbacks, task))
    }
}
