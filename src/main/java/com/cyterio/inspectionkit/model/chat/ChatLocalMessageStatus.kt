/*
 * Local states of a message, with no SerializedName values on any constant.
 */
package com.cyterio.inspectionkit.model.chat

enum class ChatLocalMessageStatus {
    Sending,
    Synced,
    Failed,
}
