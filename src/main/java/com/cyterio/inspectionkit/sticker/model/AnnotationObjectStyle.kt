/*
 * Stroke and fill colors for an annotation style, each optional.
 */
package com.cyterio.inspectionkit.sticker.model

data class AnnotationObjectStyle(
    val stroke: String? = null,
    val fill: String? = null,
)
