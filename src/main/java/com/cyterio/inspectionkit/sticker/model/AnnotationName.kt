/*
 * Label text of an annotation, defaulting to the "text" style, default font and white fill.
 */
package com.cyterio.inspectionkit.sticker.model

data class AnnotationName(
    val text: String,
    val style: String? = "text",
    val font: AnnotationFont? = defaultAnnotationFont(),
    val fill: String? = "#FFFFFF",
)
