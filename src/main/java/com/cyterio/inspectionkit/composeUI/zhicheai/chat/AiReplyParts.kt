/*
 * Bundles an AI reply's segment list, its suggestion strings and a text string.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

data class AiReplyParts(
    val segments: List<AiReplySegment>,
    val suggestions: List<String>,
    val text: String,
)
