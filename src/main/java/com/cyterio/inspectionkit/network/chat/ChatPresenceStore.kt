/*
 * Keeps one process-wide set of online user keys made by UserPresenceRef.key(), exposed as a
 * StateFlow. Snapshots only add keys, realtime events add or remove one, and clear empties the
 * set.
 */
package com.cyterio.inspectionkit.network.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 进程级在线用户表 */
object ChatPresenceStore {
    private val _onlineKeys = MutableStateFlow<Set<String>>(emptySet())
    val onlineKeys: StateFlow<Set<String>> = _onlineKeys.asStateFlow()

    fun isOnline(ref: UserPresenceRef?): Boolean {
        // A null ref is never online.
        return _onlineKeys.value.contains(ref?.key())
    }

    /**
     * An empty snapshot changes nothing, and no snapshot removes keys.
     */
    fun applySnapshot(online: List<UserPresenceRef>) {
        if (online.isEmpty()) return
        _onlineKeys.value = _onlineKeys.value + online.map { it.key() }
    }

    fun applyRealtime(ref: UserPresenceRef, state: String?) {
        // State matches case-insensitively; null or any other value is ignored.
        when (state?.lowercase()) {
            "online" -> _onlineKeys.value = _onlineKeys.value + ref.key()
            "offline" -> _onlineKeys.value = _onlineKeys.value - ref.key()
        }
    }

    fun clear() {
        _onlineKeys.value = emptySet()
    }
}
