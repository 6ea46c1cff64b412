/*
 * One placed annotation: a tag at given coordinates with its label, optional styling overrides and
 * the metadata option it records.
 */
package com.cyterio.inspectionkit.sticker.model

data class AnnotationObject(
    val id: Int? = null,
    val type: String = "tag",
    val coords: AnnotationCoordinates,
    val style: String? = "tag",
    val zindex: Int? = null,
    val fill: String? = null,
    val stroke: String? = null,
    val name: AnnotationName,
    val option: AnnotationMetadataOption? = null,
)
