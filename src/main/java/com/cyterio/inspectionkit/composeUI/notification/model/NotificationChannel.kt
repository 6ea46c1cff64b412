/*
 * Declares the two delivery channels, each with a wire key and title.
 */
package com.cyterio.inspectionkit.composeUI.notification.model

enum class NotificationChannel(val value: String, val title: String) {
    Inbox("inbox", "消息中心"),
    Push("push", "推送通知"),
}
