/*
 * Holds one chat contact's profile; every field has a default, so Kotlin also generates a
 * no-argument constructor.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatContact(
    val memberId: Int = 0,
    val name: String = "",
    val avatar: String? = null,
    val jobTitle: String? = null,
    val mobile: String? = null,
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
)
