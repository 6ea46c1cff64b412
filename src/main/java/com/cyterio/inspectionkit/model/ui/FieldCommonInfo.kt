/*
 * Serializable record of the attributes every form field shares: identity, property type, display
 * name, group, attachments, an optional end icon and a required flag.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.enums.ExtendPropertyType
import com.cyterio.inspectionkit.model.Attachment
import kotlinx.serialization.Serializable

@Serializable
data class FieldCommonInfo(
    val id: String,
    val type: ExtendPropertyType,
    val name: String,
    val group: String,
    val attachments: List<Attachment> = emptyList(),
    val endIcon: Int? = null,
    val required: Boolean = false
)
