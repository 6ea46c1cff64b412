package com.cyterio.inspectionkit.network.chat

/**
 * The data of the socket's "auth" and "auth.refresh" frames: the access token without "Bearer ".
 */
data class ChatAuthFrameData(
    val token: String,
)
