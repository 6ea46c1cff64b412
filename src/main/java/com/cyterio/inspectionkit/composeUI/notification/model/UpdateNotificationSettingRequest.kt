/*
 * Carries one switch change: channel and category wire keys, new state.
 */
package com.cyterio.inspectionkit.composeUI.notification.model

data class UpdateNotificationSettingRequest(
    val channel: String,
    val category: String,
    val enabled: Boolean,
)
