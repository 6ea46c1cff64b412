/*
 * Pairs the inbox and push switch sets, both starting from defaults.
 */
package com.cyterio.inspectionkit.composeUI.notification.model

data class NotificationSettings(
    val inbox: NotificationChannelSettings = NotificationChannelSettings(),
    val push: NotificationChannelSettings = NotificationChannelSettings(),
)
