/*
 * Font family and size for annotation text, with defaults used when unspecified.
 */
package com.cyterio.inspectionkit.sticker.model

data class AnnotationFont(
    val family: String = "NotoSansSC-Light",
    val size: Int = 14,
)
