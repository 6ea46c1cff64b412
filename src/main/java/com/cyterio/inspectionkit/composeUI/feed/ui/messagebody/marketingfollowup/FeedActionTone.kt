package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

/** 小号操作按钮语义色。 */
internal enum class FeedActionTone { Primary, Secondary, Danger }
