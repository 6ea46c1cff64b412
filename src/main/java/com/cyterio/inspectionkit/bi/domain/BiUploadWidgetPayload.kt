/*
 * Payload that holds only the uploadId of one upload.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiUploadWidgetPayload(
    val uploadId: String
)
