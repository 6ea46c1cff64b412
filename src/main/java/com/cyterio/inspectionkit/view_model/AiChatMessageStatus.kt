/*
 * States of a chat message, from sending or streaming to its final outcome.
 */
package com.cyterio.inspectionkit.view_model

enum class AiChatMessageStatus {
    Sending,
    Streaming,
    Done,
    Stopped,
    Failed,
}
