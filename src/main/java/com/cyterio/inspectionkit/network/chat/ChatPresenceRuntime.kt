/*
 * Keeps the signed-in user's chat presence alive while the app is in the foreground. One collector
 * feeds realtime "presence" events into ChatPresenceStore, and a heartbeat loop pings the
 * repository every 25 seconds. A default-network callback re-arms the connection after
 * connectivity returns. Lifecycle hooks flip the shared foreground flag and cancel or restart jobs
 * in one supervisor scope on the IO dispatcher, so a failing job does not cancel the others.
 */
package com.cyterio.inspectionkit.network.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import com.cyterio.inspectionkit.utils.UserCache
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ChatPresenceRuntime {
    private const val HEARTBEAT_INTERVAL_MS = 25_000L
    private const val NETWORK_RECOVERY_DELAY_MS = 500L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val repository = ChatRepository()

    private var foreground = false
    private var heartbeatJob: Job? = null
    private var realtimeJob: Job? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var networkReconnectJob: Job? = null

    fun initialize(context: Context) {
        // Makes initialize idempotent, so repeated calls start no second collector.
        if (realtimeJob != null) return
        realtimeJob = scope.launch {
            repository.realtimeUpdates.collect { update ->
                if (update !is ChatRealtimeUpdate.Event) return@collect
                if (update.envelope.kind != "presence") return@collect
                // Events without a presence ref are dropped, while a missing body still passes a
                // null state to the store.
                val ref = update.envelope.presenceRef() ?: return@collect
                ChatPresenceStore.applyRealtime(ref, update.envelope.presenceBody()?.state)
            }
        }
        registerNetworkCallback(context.applicationContext)
    }

    fun onForeground() {
        // Set before reconnectNow, which returns early while foreground is false.
        foreground = true
        if (ChatRefusal.refusal.value != null) {
            ChatRefusal.clear()
            reconnectNow("foreground after refusal")
        }
        ensureActive()
    }

    /**
     * Reached from lifecycle calls and from the network-recovery coroutine; the lock keeps two
     * heartbeat loops from being launched at once.
     */
    @Synchronized
    fun ensureActive() {
        if (!foreground || UserCache.cache.user == null) return
        // Runs on every call, even when a heartbeat loop is already active.
        repository.connectRealtime()
        if (heartbeatJob?.isActive == true) return
        heartbeatJob = scope.launch {
            // Both conditions are re-checked each cycle, so after logout the loop ends on its own
            // within one 25-second delay even if it is not cancelled.
            while (foreground && UserCache.cache.user != null) {
                heartbeatWithRetry()
                delay(HEARTBEAT_INTERVAL_MS)
            }
        }
    }

    fun onBackground() {
        foreground = false
        heartbeatJob?.cancel()
        heartbeatJob = null
        networkReconnectJob?.cancel()
        networkReconnectJob = null
        repository.disconnectRealtime()
    }

    fun onLoggedIn() {
        ChatPresenceStore.clear()
        heartbeatJob?.cancel()
        heartbeatJob = null
        networkReconnectJob?.cancel()
        networkReconnectJob = null
        repository.disconnectRealtime()
        // Teardown mirrors onLoggedOut before reconnecting; reconnectNow does nothing unless the
        // app is in the foreground.
        reconnectNow("logged in")
    }

    fun onLoggedOut() {
        ChatPresenceStore.clear()
        heartbeatJob?.cancel()
        heartbeatJob = null
        networkReconnectJob?.cancel()
        networkReconnectJob = null
        repository.disconnectRealtime()
    }

    fun refreshPresence(refs: List<UserPresenceRef>) {
        // Blank ids are dropped and refs sharing a key() collapse to the first one, so two refs
        // with the same key produce one query entry.
        val distinct = refs.filter { it.platformUserId.isNotBlank() }.distinctBy { it.key() }
        if (distinct.isEmpty()) return
        scope.launch {
            // A failed query is swallowed and the store keeps its previous state.
            val snapshot = runCatching { repository.queryPresence(distinct) }.getOrNull() ?: return@launch
            ChatPresenceStore.applySnapshot(snapshot)
        }
    }

    // Up to three heartbeat attempts with a growing pause between them; gives up once the user is logged out.
    private suspend fun heartbeatWithRetry() {
        var failures = 0
        while (true) {
            runCatching {
                repository.presenceHeartbeat()
            }.onSuccess { return }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    if (UserCache.cache.user == null) return
                    failures += 1
                    if (failures >= 3) return
                    // The first failure waits 3000 ms and the second 6000 ms; the third returns,
                    // leaving the normal 25-second interval.
                    delay(failures * 3_000L)
                }
        }
    }

    private fun reconnectNow(reason: String) {
        if (!foreground || UserCache.cache.user == null) return
        repository.reconnectRealtime(reason)
        if (heartbeatJob?.isActive != true) ensureActive()
    }

    private fun registerNetworkCallback(context: Context) {
        if (networkCallback != null) return
        // registerDefaultNetworkCallback needs API 24, so older devices get no network-recovery
        // hook.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (!foreground || UserCache.cache.user == null) return
                // Cancelling the pending job debounces bursts of onAvailable, so only the last one
                // calls ensureActive after 500 ms.
                networkReconnectJob?.cancel()
                networkReconnectJob = scope.launch {
                    delay(NETWORK_RECOVERY_DELAY_MS)
                    ensureActive()
                }
            }
        }
        networkCallback = callback
        connectivity.registerDefaultNetworkCallback(callback)
    }
}
