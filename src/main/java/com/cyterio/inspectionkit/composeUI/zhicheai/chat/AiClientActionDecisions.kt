/*
 * Keeps one accepted-or-declined answer per client action, keyed by session, message and block
 * joined with colons, and clears all answers through a callback registered with
 * ApdmScopeStore.onClear.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import java.util.concurrent.ConcurrentHashMap

object AiClientActionDecisions {
    private val decisions = ConcurrentHashMap<String, Boolean>()

    fun key(sessionId: String, messageId: String, block: String): String {
        return "$sessionId:$messageId:$block"
    }

    fun get(key: String): Boolean? {
        return decisions[key]
    }

    fun decide(key: String, accepted: Boolean): Boolean {
        // putIfAbsent keeps the first answer, so a repeated decide returns false and changes
        // nothing.
        return decisions.putIfAbsent(key, accepted) == null
    }

    internal fun clearForTest() {
        decisions.clear()
    }

    init {
        ApdmScopeStore.onClear { decisions.clear() }
    }
}
