/*
 * Turns the notification-settings API's Base envelopes into plain results or exceptions for
 * callers. Reads return the unwrapped settings, while updates send one channel, category and
 * enabled flag and return nothing. Both paths throw IllegalStateException on failure. The
 * exception carries the server's message, then sub-code, then code, whichever is first non-null.
 */
package com.cyterio.inspectionkit.composeUI.notification.repository

import com.cyterio.inspectionkit.composeUI.notification.model.NotificationCategory
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationChannel
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationSettings
import com.cyterio.inspectionkit.composeUI.notification.model.UpdateNotificationSettingRequest
import com.cyterio.inspectionkit.composeUI.notification.network.NotificationSettingsApiFactory
import com.cyterio.inspectionkit.composeUI.notification.network.NotificationSettingsApiService
import com.cyterio.inspectionkit.network.Base

class NotificationSettingsRepository(
    private val api: NotificationSettingsApiService = NotificationSettingsApiFactory.create()
) {
    suspend fun getSettings(): NotificationSettings = unwrap(api.getNotificationSettings())

    suspend fun updateSetting(
        channel: NotificationChannel,
        category: NotificationCategory,
        enabled: Boolean
    ) {
        unwrapUnit(
            api.updateNotificationSetting(
                UpdateNotificationSettingRequest(
                    channel.value,
                    category.value,
                    enabled
                )
            )
        )
    }
}

// Returns the payload, or throws with the server's message (or a generic one) on failure.
private fun <T> unwrap(base: Base<T>): T {
    // A success with a null payload still counts as failure here.
    if (base.success() && base.response != null) return base.response
    throw IllegalStateException(
        base.message ?: base.subCode ?: base.code ?: "请求失败"
    )
}

/**
 * Unlike unwrap, ignores the payload, so a success with a null response passes.
 */
private fun <T> unwrapUnit(base: Base<T>) {
    if (base.success()) return
    throw IllegalStateException(
        base.message ?: base.subCode ?: base.code ?: "请求失败"
    )
}
