package com.cyterio.inspectionkit.apdm.data

/** Request body carrying the per-upload request key. */
data class ApdmImportStartBody(val requestKey: String)
