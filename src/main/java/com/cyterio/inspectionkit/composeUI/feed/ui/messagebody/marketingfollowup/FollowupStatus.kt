/*
 * Shows a follow-up's status as a wrapping row of up to two pills: the message in the Active tone,
 * then the reason in the Neutral tone.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun FollowupStatus(
    message: String,
    why: String?,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (message.isNotEmpty()) FollowupStatusPill(message, FollowupPillTone.Active)
        // A null reason and an empty one are both skipped. With an empty message as well, the row
        // has no pills but still takes its 8dp top padding.
        if (!why.isNullOrEmpty()) FollowupStatusPill(why, FollowupPillTone.Neutral)
    }
}
