/*
 * Wraps a single attachment id so it can be passed as a typed reference.
 */
package com.cyterio.inspectionkit.network.ai

data class AiAttachmentRef(
    val attachmentId: String,
)
