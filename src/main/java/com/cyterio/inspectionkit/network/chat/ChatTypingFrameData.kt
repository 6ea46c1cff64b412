/*
 * Internal pair of a room id and an optional stopped flag for typing.
 */
package com.cyterio.inspectionkit.network.chat

internal data class ChatTypingFrameData(
    val roomId: String,
    val stopped: Boolean? = null,
)
