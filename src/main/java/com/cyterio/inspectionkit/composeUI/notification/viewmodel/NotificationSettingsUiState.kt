/*
 * UI state for the notification settings screen: load flag, current settings, pairs awaiting a
 * save, and a one-shot error message.
 */
package com.cyterio.inspectionkit.composeUI.notification.viewmodel

import com.cyterio.inspectionkit.composeUI.notification.model.NotificationSettings

data class NotificationSettingsUiState(
    val loading: Boolean = false,
    val settings: NotificationSettings = NotificationSettings(),
    val updatingKeys: Set<String> = emptySet(),
    val errorMessage: String? = null,
)
