/*
 * Renders the AI chat destination: the back stack entry's arguments become AiChatRouteParams, and
 * their session, bundle and request ids go to AiChatScreen together with the injected navigator.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.AiChatRouteParams
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.eulerNavigateArgs

/**
 * Unlike the other route contents, this holds no NavHostController; the screen receives
 * prilevioAiNavigator instead.
 */
internal class AiChatRouteContent(
    private val prilevioAiNavigator: PrilevioAiNavigator,
) : AnimatedComposeNavContent {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The arguments are read through eulerNavigateArgs and parsed by AiChatRouteParams. The
        // other route contents instead read single strings from entry.arguments.
        val params = AiChatRouteParams.from(entry.eulerNavigateArgs())
        AiChatScreen(
            navigator = prilevioAiNavigator,
            sessionId = params.sessionId,
            bundleId = params.bundleId,
            requestId = params.requestId,
        )
    }
}
