/*
 * Holds one presence state string, which defaults to "online".
 */
package com.cyterio.inspectionkit.network.chat

data class ChatPresenceBody(val state: String = "online")
