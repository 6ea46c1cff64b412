package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 进程级关闭门。
 *
 * [closedScope] = 最近一次 [close] 时的 scope key（无 key 时为空串）；为 null 表示未关闭。
 * 入口 guard 用 [isClosed] 比对 key，命中即早退。scope 清理时门被重置为 null。
 */
object BiStoreGate {

    private val _closedScope = MutableStateFlow<String?>(null)
    val closedScope: StateFlow<String?> = _closedScope.asStateFlow()

    init {
        // scope 清理时重置关闭标记
        ApdmScopeStore.onClear { _closedScope.value = null }
    }

    /** 标记指定 scope（默认当前 scope）为已关闭；key 为 null 时记为空串。 */
    fun close(scopeKey: String? = ApdmScopeStore.scope.value?.key) {
        // A null key is stored as an empty string, so null still means "not closed".
        _closedScope.value = scopeKey ?: ""
    }

    /** 入口 guard：指定 scope（默认当前 scope）已标记关闭时返回 true。 */
    fun isClosed(scopeKey: String? = ApdmScopeStore.scope.value?.key): Boolean {
        // Null means nothing was closed since the last scope clear.
        val closed = _closedScope.value ?: return false
        // A null scopeKey compares as an empty string, matching close(null).
        return closed == (scopeKey ?: "")
    }
}
