/*
 * Immutable contact card data in which only the platform user ID and name are non-nullable.
 */
package com.cyterio.inspectionkit.view_model

data class ChatConversationContactCardItem(
    val platformUserId: String,
    val appId: String?,
    val appScope: String?,
    val name: String,
    val avatarUrl: String?,
    val title: String?,
    val phone: String?,
)
