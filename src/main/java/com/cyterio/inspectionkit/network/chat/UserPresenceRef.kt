/*
 * Identifies a platform user within an optional app and scope, joined into a pipe-separated key.
 */
package com.cyterio.inspectionkit.network.chat

data class UserPresenceRef(
    val platformUserId: String,
    val appId: String? = null,
    val appScope: String? = null
) {
    fun key(): String = "${appId.orEmpty()}|${appScope.orEmpty()}|$platformUserId"
}
