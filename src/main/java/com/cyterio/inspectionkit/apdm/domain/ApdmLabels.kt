/*
 * Defines a default daily cap and four read-only maps that turn snake_case codes into Chinese
 * display text for campaign kinds, campaign statuses, preview warnings and block reasons.
 */
package com.cyterio.inspectionkit.apdm.domain

/**
 * A compile-time constant, so its value is inlined wherever it is used.
 */
const val ApdmDefaultDailyCap = 500

/**
 * mapOf keeps insertion order, so iteration follows the listed order, and looking up an unlisted
 * code returns null.
 */
val ApdmCampaignKindLabels = mapOf(
    "win_back" to "唤回客户",
    "maintenance_due" to "保养提醒",
    "promotion" to "优惠活动",
    "greeting" to "节日问候",
)

val ApdmCampaignStatusLabels = mapOf(
    "draft" to "待启动",
    "scheduled" to "已排期",
    "reaching" to "发送中",
    "paused" to "已暂停",
    "reached" to "已触达",
    "ended" to "已结束",
)

/**
 * Unlike the other maps, these values are full sentences ending in a full stop.
 */
val ApdmPreviewWarningLabels = mapOf(
    "start_required" to "请填写开始时间。",
    "window_expired" to "发送时间窗口已过期。",
    "no_live_accounts" to "当前没有在线发送账号。",
    "accounts_throttled" to "部分账号正在限流。",
    "sustainable_rate_unknown" to "持续发送速率未知，不能保证完成时间。",
    "insufficient_window" to "当前发送窗口可能不足。",
)

val ApdmBlockReasonLabels = mapOf(
    "campaign_inactive" to "活动未运行",
    "outside_window" to "不在发送窗口",
    "do_not_contact" to "客户拒绝联系",
    "cooldown" to "冷却期内",
    "open_order" to "有未完成工单",
    "working_lead" to "正在跟进的商机",
    "unanswered_proactive" to "尚未回复其他触达",
    "already_reached" to "已经触达",
    "recipient_not_due" to "尚未到触达时间",
    "customer_replied" to "客户已回复",
    "staff_paused" to "员工已暂停",
)
