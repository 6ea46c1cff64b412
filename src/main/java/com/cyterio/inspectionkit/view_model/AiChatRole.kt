/*
 * Who authored a chat message: the user, the assistant or a tool.
 */
package com.cyterio.inspectionkit.view_model

enum class AiChatRole {
    User,
    Assistant,
    Tool,
}
