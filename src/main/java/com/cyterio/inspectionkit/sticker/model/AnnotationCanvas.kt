package com.cyterio.inspectionkit.sticker.model

/**
 * The size in pixels of the view the annotations were placed on.
 */
data class AnnotationCanvas(
    val width: Int,
    val height: Int,
)
