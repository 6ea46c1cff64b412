/*
 * Builds AI page contexts and tells whether a chat counts as opened.
 */
@file:JvmName("BiPageChatKt")

package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.network.ai.AiPageContext

// 有 cardId 时是单卡上下文，否则是整个仪表盘的上下文。
fun biPageContext(dashboardId: String, cardId: String? = null): AiPageContext =
    if (cardId != null) AiPageContext("bi_card", mapOf("dashboardId" to dashboardId, "cardId" to cardId))
    else AiPageContext("bi_dashboard", mapOf("dashboardId" to dashboardId))

/**
 * True when a session exists, a load is running, or a load failed.
 */
internal fun biChatOpened(sessionId: String?, loading: Boolean, loadError: String?): Boolean =
    sessionId != null || loading || loadError != null
