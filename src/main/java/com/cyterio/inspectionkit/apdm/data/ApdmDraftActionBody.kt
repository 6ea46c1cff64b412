/*
 * Draft action request: a reference plus expected fingerprint, with optional text.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmDraftActionBody(
    val ref: ApdmDraftRefBody,
    val expectedFingerprint: String,
    val text: String? = null,
)
