/*
 * Tag option as serialized with Gson, mapping the two level fields to snake_case JSON keys.
 */
package com.cyterio.inspectionkit.sticker.model

import com.google.gson.annotations.SerializedName

data class AnnotationMetadataOption(
    val id: Int,
    val label: String,
    @SerializedName("abnormal_level")
    val abnormalLevel: Int,
    @SerializedName("severity_level")
    val severityLevel: Int,
)
