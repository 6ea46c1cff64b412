@file:JvmName("AiHistoryPagerKt")

package com.cyterio.inspectionkit.composeUI.zhicheai.history

import com.cyterio.inspectionkit.network.ai.AiHomeSessionsResult

/** First page for the keyword; total falls back to the number of returned sessions. */
internal fun AiHomeSessionsResult.toPage(keyword: String) = AiHistoryPage(
    keyword = keyword,
    sessions = sessions,
    next = next,
    total = total ?: sessions.size,
)

internal const val AiHistoryKeywordMaxLength = 50

internal const val AiHistorySearchDelayMs = 300L
