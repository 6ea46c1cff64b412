/*
 * Keeps pending new-chat starts by request id in a concurrent map; take consumes each one once,
 * and a scope-clear callback wipes them all.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import java.util.concurrent.ConcurrentHashMap

/**
 * 新开对话的意图登记：入口按 requestId 登记，会话壳取用一次即移除；作用域清理时一并清空。
 */
object AiChatStarts {
    internal val pendingStarts = ConcurrentHashMap<String, AiChatOpenTarget.New>()

    init {
        ApdmScopeStore.onClear { pendingStarts.clear() }
    }

    fun put(requestId: String, start: AiChatOpenTarget.New) {
        pendingStarts[requestId] = start
    }

    /**
     * A null id or a repeated take for the same id yields null.
     */
    fun take(requestId: String?): AiChatOpenTarget.New? = requestId?.let { pendingStarts.remove(it) }
}
