/*
 * Sealed set of tappable chat payloads, so an exhaustive when must handle every variant.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.bi.domain.BiAnswer

/**
 * 会话中可点击内容的数据。
 */
sealed interface AiChatTap {
    data class Bi(val answer: BiAnswer) : AiChatTap
    /**
     * Keeps raw JSON rather than a typed answer.
     */
    data class Apdm(val answer: JsonObject) : AiChatTap

    /** 教练案例，按 caseId 标识。 */
    data class CoachingCase(val caseId: String) : AiChatTap
}
