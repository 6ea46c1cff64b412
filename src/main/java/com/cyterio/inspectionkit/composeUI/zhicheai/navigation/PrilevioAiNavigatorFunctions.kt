/*
 * Exposes the AI navigator to Compose, opens chat through navigateEuler and tests routes by
 * prefix; JvmName names the compiled class PrilevioAiNavigatorKt.
 */
@file:JvmName("PrilevioAiNavigatorKt")

package com.cyterio.inspectionkit.composeUI.zhicheai.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController

/**
 * Defaults to null, so composables outside a provider get no navigator.
 */
val LocalPrilevioAiNavigator: ProvidableCompositionLocal<PrilevioAiNavigator?> = staticCompositionLocalOf { null }

fun NavController.navigateAiChat(params: AiChatRouteParams) {
    // Matches on the AiChatPattern template, so an existing chat entry is reused and given the
    // bundle; the concrete URL is navigated only when no chat entry is on the stack.
    navigateEuler(
        setOf(PrilevioAiRoute.AiChatPattern),
        PrilevioAiRoute.aiChat(params.sessionId, params.bundleId, params.requestId),
        params.toBundle()
    )
}

fun isPrilevioAiRoute(route: String?): Boolean {
    if (route == null) return false
    // Unlike PrilevioAiRoute.isFullScreen, coaching routes are excluded; "apdm" has no slash, so any
    // route starting with those letters matches.
    return route.startsWith("ai/") || route.startsWith("apdm") || route.startsWith("bi/") || route == "bi"
}

/** 从栈顶往下找第一个命中的下标，没有命中返回 -1。 */
fun <T> stackNavigateIndex(routes: List<T>, isTarget: (T) -> Boolean): Int = routes.indexOfLast(isTarget)
