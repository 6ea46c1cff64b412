/*
 * Carries a single member identifier, which defaults to zero when not supplied.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class RewardsFeedRefs(
    val memberId: Int = 0
)
