/*
 * Converts the three optional chat identifiers to and from a Bundle keyed by the PrilevioAiRoute
 * argument names, so these values line up with the chat route's arguments.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.navigation

import android.os.Bundle
import androidx.core.os.bundleOf

data class AiChatRouteParams(
    val sessionId: String? = null,
    val bundleId: String? = null,
    val requestId: String? = null,
) {
    fun toBundle(): Bundle = bundleOf(
        PrilevioAiRoute.SessionId to sessionId,
        PrilevioAiRoute.BundleId to bundleId,
        PrilevioAiRoute.RequestId to requestId,
    )

    companion object {
        // A null bundle or an absent key leaves that field null.
        fun from(bundle: Bundle?): AiChatRouteParams = AiChatRouteParams(
            sessionId = bundle?.getString(PrilevioAiRoute.SessionId),
            bundleId = bundle?.getString(PrilevioAiRoute.BundleId),
            requestId = bundle?.getString(PrilevioAiRoute.RequestId),
        )
    }
}
