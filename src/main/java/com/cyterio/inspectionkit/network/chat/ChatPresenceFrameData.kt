/*
 * Holds one presence state string, which defaults to "online".
 */
package com.cyterio.inspectionkit.network.chat

data class ChatPresenceFrameData(val state: String = "online")
