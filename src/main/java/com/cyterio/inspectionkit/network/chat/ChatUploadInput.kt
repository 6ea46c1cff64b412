/*
 * Internal upload input holding a file path, a MIME type and an optional cover path.
 */
package com.cyterio.inspectionkit.network.chat

internal data class ChatUploadInput(
    val path: String,
    val mimeType: String,
    val coverPath: String? = null,
)
