/*
 * A label with a tone string, both empty unless supplied.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatCardStatusInfo(
    val label: String = "",
    val tone: String = ""
)
