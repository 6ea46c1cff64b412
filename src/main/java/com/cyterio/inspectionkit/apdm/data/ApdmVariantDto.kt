/*
 * A variant text with its required fields and optional applicability.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmVariantDto(
    val text: String,
    val requiredFields: List<String>,
    val applicability: String? = null,
)
