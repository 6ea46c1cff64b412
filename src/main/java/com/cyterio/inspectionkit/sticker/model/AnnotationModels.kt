/*
 * Converts an editor tag option into its metadata form and supplies the default styles and font.
 */
package com.cyterio.inspectionkit.sticker.model

fun AnnotationTagOption.toMetadataOption(): AnnotationMetadataOption =
    AnnotationMetadataOption(
        id = id,
        label = label,
        abnormalLevel = abnormalLevel,
        severityLevel = severityLevel,
    )

/**
 * Keys match the default style names of AnnotationObject and AnnotationName.
 */
fun defaultAnnotationStyles(): Map<String, AnnotationObjectStyle> = mapOf(
    "tag" to AnnotationObjectStyle(stroke = "#FFA500", fill = "#555555"),
    "text" to AnnotationObjectStyle(fill = "#FFFFFF"),
)

fun defaultAnnotationFont(): AnnotationFont = AnnotationFont()
