/*
 * Each reply segment is either plain text or a widget with an optional payload that is not loading
 * by default.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

sealed interface AiReplySegment {
    data class Text(val content: String) : AiReplySegment

    data class Widget(
        val widget: String,
        val payload: String?,
        val loading: Boolean = false,
    ) : AiReplySegment
}
