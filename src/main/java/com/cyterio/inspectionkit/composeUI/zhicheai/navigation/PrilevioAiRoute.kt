/*
 * Holds the chat route template and its argument names, builds concrete chat routes with encoded
 * query values, and classifies full-screen routes by prefix.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.navigation

import android.net.Uri

object PrilevioAiRoute {
    /**
     * The placeholder names must equal SessionId, BundleId and RequestId, which AiChatRouteParams
     * also uses as bundle keys.
     */
    const val AiChatPattern = "ai/chat?sessionId={sessionId}&bundleId={bundleId}&requestId={requestId}"
    const val PosterStudio = "ai/posters"
    const val SessionId = "sessionId"
    const val BundleId = "bundleId"
    const val RequestId = "requestId"

    fun aiChat(
        sessionId: String? = null,
        bundleId: String? = null,
        requestId: String? = null,
    ): String {
        // Null values are dropped: aiChat(sessionId = "s1", requestId = "r 2") gives
        // "ai/chat?sessionId=s1&requestId=r%202".
        val pairs = listOf(
            SessionId to sessionId,
            BundleId to bundleId,
            RequestId to requestId,
        ).filter { it.second != null }
        return buildString {
            // The prefix is kept even when every value is null, giving "ai/chat?".
            append("ai/chat?")
            append(
                pairs.joinToString("&") { (name, value) ->
                    "$name=${Uri.encode(value)}"
                }
            )
        }
    }

    fun isFullScreen(route: String?): Boolean {
        if (route == null) return false
        // Same prefixes as isPrilevioAiRoute, plus coaching.
        return route.startsWith("ai/") || route.startsWith("apdm") || route.startsWith("bi/")
            || route == "bi" || route.startsWith("coaching")
    }
}
