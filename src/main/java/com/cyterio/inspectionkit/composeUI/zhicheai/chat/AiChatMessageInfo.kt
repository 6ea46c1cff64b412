/*
 * Immutable message state: answer texts, upload strings and a latest flag that defaults to true.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

data class AiChatMessageInfo(
    val latest: Boolean = true,
    val answers: List<String> = emptyList(),
    val biUploads: List<String> = emptyList(),
)
