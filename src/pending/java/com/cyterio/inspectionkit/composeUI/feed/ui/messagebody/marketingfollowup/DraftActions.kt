/*
 * Lays out the review buttons for a draft reply. The submit button sends EditSend when editing is
 * true and Send otherwise. The edit button calls onEdit and appears only outside editing. The
 * discard button submits Discard in both modes. The blocked flag disables every button, and
 * canSendEdit can also disable the submit button while editing.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DraftActions(
    editing: Boolean,
    blocked: Boolean,
    canSendEdit: Boolean,
    onSubmit: (ApdmReviewAction) -> Unit,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // FlowRow wraps the buttons onto a new line when the width runs out, with 8dp gaps
    // horizontally and vertically.
    FlowRow(
        modifier = modifier.padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        FeedActionButton(
            text = if (editing) "编辑后发送" else "发送消息",
            onClick = remember(onSubmit, editing) {
                { onSubmit(if (editing) ApdmReviewAction.EditSend else ApdmReviewAction.Send) }
            },
            disabled = blocked || (editing && !canSendEdit),
        )
        // Outside editing the row holds three buttons. While editing it holds two.
        if (!editing) {
            FeedActionButton(
                text = "修改草稿",
                onClick = onEdit,
                disabled = blocked,
                tone = FeedActionTone.Secondary,
            )
        }
        // The lambda is keyed on onSubmit alone because Discard does not depend on editing.
        FeedActionButton(
            text = "丢弃草稿",
            onClick = remember(onSubmit) { { onSubmit(ApdmReviewAction.Discard) } },
            disabled = blocked,
            tone = FeedActionTone.Danger,
        )
    }
}
