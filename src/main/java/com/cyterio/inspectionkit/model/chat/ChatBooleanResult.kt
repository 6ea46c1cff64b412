/*
 * Two flags, ok and changed, both defaulting to false when omitted.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatBooleanResult(
    val ok: Boolean = false,
    val changed: Boolean = false
)
