/*
 * Lays out follow-up buttons in a wrapping row. A primary button appears only when both its title
 * and its action are given. A secondary mark-read button appears whenever its action is given.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun FollowupActions(
    primaryTitle: String?,
    onPrimary: (() -> Unit)?,
    onMarkRead: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Skip the row, including its top padding, when there is neither a primary button (title and
    // action) nor a mark-read action.
    if ((primaryTitle == null || onPrimary == null) && onMarkRead == null) return
    // The buttons wrap onto a new line when space runs out, with 8dp gaps both across and between
    // lines.
    FlowRow(
        modifier = modifier.padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (primaryTitle != null && onPrimary != null) {
            FeedActionButton(title = primaryTitle, onPress = onPrimary)
        }
        // Mark-read always follows the primary button and uses a fixed label.
        onMarkRead?.let { action ->
            FeedActionButton(
                title = "标记已读",
                onPress = action,
                tone = FeedActionTone.Secondary,
            )
        }
    }
}
