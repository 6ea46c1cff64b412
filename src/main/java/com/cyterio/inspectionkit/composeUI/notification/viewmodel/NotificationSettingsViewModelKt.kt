/*
 * Helpers for reading and replacing one channel's settings inside NotificationSettings, plus the
 * string key that identifies a channel/category pair while its update is pending.
 */
@file:JvmName("NotificationSettingsViewModelKt")

package com.cyterio.inspectionkit.composeUI.notification.viewmodel

import com.cyterio.inspectionkit.composeUI.notification.model.NotificationCategory
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationChannel
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationChannelSettings
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationSettings

/**
 * Joins the channel value and the category value with a colon, so each pair maps to its own key in
 * updatingKeys.
 */
fun settingKey(channel: NotificationChannel, category: NotificationCategory): String {
    return "${channel.value}:${category.value}"
}

/**
 * Returns a copy with only the matching channel's field replaced and leaves the other channel
 * untouched.
 */
internal fun NotificationSettings.withEnabled(
    channel: NotificationChannel,
    category: NotificationCategory,
    enabled: Boolean,
): NotificationSettings {
    return when (channel) {
        NotificationChannel.Inbox -> copy(inbox = inbox.withEnabled(category, enabled))
        NotificationChannel.Push -> copy(push = push.withEnabled(category, enabled))
    }
}

/**
 * The view model uses this to read the value from before the change when it reverts a failed
 * update.
 */
fun NotificationSettings.settingsFor(channel: NotificationChannel): NotificationChannelSettings {
    return when (channel) {
        NotificationChannel.Inbox -> inbox
        NotificationChannel.Push -> push
    }
}
