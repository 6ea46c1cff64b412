/*
 * Pairs a saved image path with optional annotation metadata text.
 */
package com.cyterio.inspectionkit.sticker.model

data class AnnotatedMediaResult(
    val imagePath: String,
    val annotationMetadata: String? = null
)
