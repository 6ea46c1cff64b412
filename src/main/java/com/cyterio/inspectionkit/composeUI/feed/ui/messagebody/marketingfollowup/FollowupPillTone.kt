package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

/** 跟进 pill 状态。 */
internal enum class FollowupPillTone { Neutral, Active }
