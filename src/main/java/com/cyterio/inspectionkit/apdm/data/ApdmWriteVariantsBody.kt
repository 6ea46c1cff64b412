/*
 * Request body carrying an expected version number with free-text instructions.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmWriteVariantsBody(
    val expectedVersion: Int,
    val instructions: String,
)
