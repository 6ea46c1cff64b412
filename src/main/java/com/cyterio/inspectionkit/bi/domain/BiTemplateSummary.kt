/*
 * Describes one template with recommended and available flags; subjects defaults to null.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiTemplateSummary(
    val key: BiTemplateKey,
    val name: String,
    val description: String,
    val recommended: Boolean,
    val available: Boolean,
    val subjects: List<BiTemplateSubjectOption>? = null,
)
