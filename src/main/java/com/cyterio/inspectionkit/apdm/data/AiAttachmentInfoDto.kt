/*
 * Immutable record describing one attachment, including its byte size and SHA-256 digest.
 */
package com.cyterio.inspectionkit.apdm.data

data class AiAttachmentInfoDto(
    val id: String,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val sha256: String
)
