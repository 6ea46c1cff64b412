/*
 * Holds the ordered label/value lines that make up a reward detail.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

internal data class RewardFeedDetail(
    val lines: List<RewardFeedDetailLine>
)
