package com.cyterio.inspectionkit.bi.domain

/**
 * A column in the result descriptor: a dimension (incl. time bucket) or measure.
 */
data class BiResultColumn(
    val key: String,
    val label: BiLocalizedText,
    /** How the cell value should be decoded. */
    val type: BiFieldType,
    val role: BiFieldRole,
    val format: BiDisplayFormat? = null,
    /** Raw → label map for the column's cell values. */
    val valueLabels: Map<String, String>? = null,
    /** Optional side marker. */
    val side: Int? = null,
)
