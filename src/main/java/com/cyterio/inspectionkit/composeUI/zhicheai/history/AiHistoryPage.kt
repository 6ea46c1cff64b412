package com.cyterio.inspectionkit.composeUI.zhicheai.history

import com.cyterio.inspectionkit.network.ai.AiHomeSession
import com.cyterio.inspectionkit.network.ai.AiHomeSessionsCursor

/** Current list plus the query that produced it and the cursor for the next page. */
internal data class AiHistoryPage(
    val keyword: String,
    val sessions: List<AiHomeSession>,
    val next: AiHomeSessionsCursor?,
    val total: Int,
)
