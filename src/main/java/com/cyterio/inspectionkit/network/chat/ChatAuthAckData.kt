/*
 * Holds an auth reply: ok defaults to false, and the other fields are optional.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatAuthAckData(
    val ok: Boolean = false,
    val tokenExp: Long? = null,
    val error: String? = null,
    val subCode: String? = null,
)
