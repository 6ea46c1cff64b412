/*
 * Describes an annotated image for Gson; every field except canvas has a default, and originUri
 * maps to the JSON key origin_uri.
 */
package com.cyterio.inspectionkit.sticker.model

import com.google.gson.annotations.SerializedName

data class ImageAnnotationMetadata(
    val version: String = "1.0",
    @SerializedName("origin_uri")
    val originUri: String = "",
    val keywords: List<String> = emptyList(),
    val colors: List<String> = emptyList(),
    val canvas: AnnotationCanvas,
    val style: Map<String, AnnotationObjectStyle>? = defaultAnnotationStyles(),
    val objects: List<AnnotationObject> = emptyList()
)
