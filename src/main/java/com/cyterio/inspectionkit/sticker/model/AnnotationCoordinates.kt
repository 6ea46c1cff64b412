package com.cyterio.inspectionkit.sticker.model

/**
 * An annotation's box on the image, in the image view's pixels: top-left (x1, y1) to
 * bottom-right (x2, y2).
 */
data class AnnotationCoordinates(
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
)
