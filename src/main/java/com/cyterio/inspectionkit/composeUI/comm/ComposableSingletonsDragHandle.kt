/*
 * Holds one shared composable lambda that lays out an empty 32 by 4 dp box; with no background or
 * shape set, it draws nothing visible by itself.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsDragHandle {
    internal val handleBar: @Composable () -> Unit = {
        Box(
            modifier = Modifier.size(width = 32.dp, height = 4.dp),
        )
    }
}
