/*
 * Lists every kind of realtime update a collector can receive. A when over these sealed subtypes
 * covers connection changes, auth results, chat events, transport failures and pongs.
 */
package com.cyterio.inspectionkit.network.chat

sealed class ChatRealtimeUpdate {
    data class Connected(val reconnecting: Boolean) : ChatRealtimeUpdate()
    data class Disconnected(val code: Int? = null, val reason: String? = null) : ChatRealtimeUpdate()
    data class Authenticated(val tokenExp: Long?) : ChatRealtimeUpdate()
    data class AuthenticationFailed(val error: String?) : ChatRealtimeUpdate()
    data class Event(val envelope: ChatEventEnvelope) : ChatRealtimeUpdate()
    data class Failure(val throwable: Throwable) : ChatRealtimeUpdate()
    data object Pong : ChatRealtimeUpdate()
}
