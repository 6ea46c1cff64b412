/*
 * Response body holding online presence refs, empty by default when constructed.
 */
package com.cyterio.inspectionkit.network.chat

data class PresenceQueryResponse(
    val online: List<UserPresenceRef> = emptyList(),
)
