package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import com.cyterio.inspectionkit.network.chat.ChatRealtimeUpdate
import com.cyterio.inspectionkit.network.chat.ChatRepository

/**
 * Keeps the chat WebSocket connected while shown (and [enabled]); [onConnected] runs at once and
 * again each time the socket is signed in, [onDisconnected] when it drops.
 */
@Composable
fun ChatRealtimeConnectionEffect(
    repository: ChatRepository,
    onConnected: () -> Unit,
    onDisconnected: () -> Unit = {},
    enabled: Boolean = true,
) {
    val connected = rememberUpdatedState(onConnected)
    val disconnected = rememberUpdatedState(onDisconnected)
    LaunchedEffect(repository, enabled) {
        if (!enabled) return@LaunchedEffect
        repository.connectRealtime()
        connected.value()
        repository.realtimeUpdates.collect { update ->
            when (update) {
                is ChatRealtimeUpdate.Authenticated -> connected.value()
                is ChatRealtimeUpdate.Disconnected -> disconnected.value()
                else -> Unit
            }
        }
    }
}
