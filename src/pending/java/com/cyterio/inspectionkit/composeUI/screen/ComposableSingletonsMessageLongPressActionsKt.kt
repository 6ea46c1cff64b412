/*
 * Holds six fixed composable lambdas that draw the icons for message long-press actions. Two
 * delegate to ReplyActionIcon and CopyActionIcon, and four draw a Material icon directly. Each
 * lambda is created once as an object property, so a caller can pass the same instance as an icon
 * slot on every recomposition.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMessageLongPressActionsKt {
    internal val lambda1: @Composable () -> Unit = {
        ReplyActionIcon()
    }

    /**
     * contentDescription is null, so accessibility services treat this icon as decorative, and any
     * spoken label must come from the surrounding action; the same holds for the other direct Icon
     * lambdas.
     */
    internal val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = null,
        )
    }

    internal val lambda3: @Composable () -> Unit = {
        CopyActionIcon()
    }

    internal val lambda4: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = null,
        )
    }

    internal val lambda5: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = null,
        )
    }

    internal val lambda6: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = null,
        )
    }
}
