/*
 * Holds one channel's on/off switch per category, read by Gson, with every switch on by default
 * except coaching; maps each category to its field for reading and immutable updating.
 */
package com.cyterio.inspectionkit.composeUI.notification.model

import com.google.gson.annotations.SerializedName

/**
 * 单通道的 9 个分类开关。
 *
 * 仅 @SerializedName 处理 "new-order" 这类带横线的 key，其余字段名走默认。
 */
data class NotificationChannelSettings(
    val task: Boolean = true,
    @SerializedName("new-order") val newOrder: Boolean = true,
    val report: Boolean = true,
    val rework: Boolean = true,
    val plan: Boolean = true,
    val lead: Boolean = true,
    val account: Boolean = true,
    val system: Boolean = true,
    val coaching: Boolean = false,
) {
    /**
     * Reads the field matching the category; the exhaustive when means a new enum entry needs a
     * branch here before this compiles.
     */
    fun enabled(category: NotificationCategory): Boolean = when (category) {
        NotificationCategory.Task -> task
        NotificationCategory.NewOrder -> newOrder
        NotificationCategory.Report -> report
        NotificationCategory.Rework -> rework
        NotificationCategory.Plan -> plan
        NotificationCategory.Lead -> lead
        NotificationCategory.Account -> account
        NotificationCategory.System -> system
        NotificationCategory.Coaching -> coaching
    }

    /**
     * Returns a copy with only that category's field changed, leaving the receiver untouched; e.g.
     * withEnabled(Coaching, true) on defaults yields all nine switches true.
     */
    fun withEnabled(category: NotificationCategory, enabled: Boolean): NotificationChannelSettings = when (category) {
        NotificationCategory.Task -> copy(task = enabled)
        NotificationCategory.NewOrder -> copy(newOrder = enabled)
        NotificationCategory.Report -> copy(report = enabled)
        NotificationCategory.Rework -> copy(rework = enabled)
        NotificationCategory.Plan -> copy(plan = enabled)
        NotificationCategory.Lead -> copy(lead = enabled)
        NotificationCategory.Account -> copy(account = enabled)
        NotificationCategory.System -> copy(system = enabled)
        NotificationCategory.Coaching -> copy(coaching = enabled)
    }
}
