/*
 * Gives three message states; ChatConversationMessageItem starts at Synced by default.
 */
package com.cyterio.inspectionkit.view_model

enum class ChatConversationMessageStatus {
    Sending,
    Synced,
    Failed,
}
