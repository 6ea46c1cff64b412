/*
 * Lead origin filter choices, each pairing a display label with a value; All carries null while
 * every other option carries a lowercase code.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadOriginFilterOption(
    val label: String,
    val value: String?,
) {
    All("全部", null),
    System("系统导入", "system"),
    DirectCall("来电咨询", "direct_call"),
    OnlineContact("在线咨询", "online_contact"),
    WalkIn("到店", "walk_in"),
    Referral("转介绍", "referral"),
    Campaign("活动", "campaign"),
    Other("其他", "other"),
}
