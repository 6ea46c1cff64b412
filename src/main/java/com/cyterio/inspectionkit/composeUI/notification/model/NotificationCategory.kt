/*
 * Declares the notification categories, each with a wire key plus the title and subtitle shown for
 * it, and picks which categories a channel lists.
 */
package com.cyterio.inspectionkit.composeUI.notification.model

enum class NotificationCategory(
    val value: String,
    val title: String,
    val subtitle: String,
) {
    Task("task", "任务通知", "我的任务分派、状态变更、流程进度"),
    NewOrder("new-order", "新工单", "门店新建工单、回滚等"),
    Report("report", "报告动态", "报告分享、车主查看"),
    Rework("rework", "返单提醒", "我负责的返单任务"),
    Plan("plan", "保养计划", "维保提醒、计划更新、设置变更"),
    Lead("lead", "商机提醒", "我的线索跟进、目标进店提醒"),
    Account("account", "账户与收益", "推广分润、提现"),
    System("system", "系统公告", "平台公告与提醒"),
    Coaching("coaching", "练习提醒", "销售对练的连续练习提醒"),
    ;

    companion object {
        /** 仅推送通道可见 */
        val pushOnly = setOf(Coaching)

        /**
         * Inbox gets every entry except those in pushOnly, so Coaching is hidden there; Push gets
         * all nine, in declaration order.
         */
        fun of(channel: NotificationChannel): List<NotificationCategory> =
            if (channel == NotificationChannel.Inbox) entries.filterNot { it in pushOnly } else entries
    }
}
