/*
 * Renders one primary action button with a fixed label, the danger content color and 22dp of top
 * padding; a tap goes straight to onCancel.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item showing the button that cancels the reservation. */
internal class CancelButtonItem(
    private val onCancel: () -> Unit,
    private val submitting: Boolean
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // The submitting flag is passed through unchanged, so FeedPrimaryActionButton alone
        // decides how the button looks and acts while a submit is running.
        FeedPrimaryActionButton(
            "取消预约",
            onCancel,
            Modifier.padding(
                top = 22.dp
            ),
            submitting = submitting,
            contentColor = FeedDetailColors.danger
        )
    }
}
