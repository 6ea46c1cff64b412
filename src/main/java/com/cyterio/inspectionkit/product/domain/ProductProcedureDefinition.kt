/*
 * One product procedure: an optional id, its name, removal and photo rules, gallery permission and
 * standard images.
 */
package com.cyterio.inspectionkit.product.domain

import com.cyterio.inspectionkit.model.MediaBase

data class ProductProcedureDefinition(
    val procedureId: String?,
    val name: String,
    val removable: Boolean,
    val requiresPhoto: Boolean,
    val allowChooseMediaFromGallery: Boolean,
    val stdImages: List<MediaBase> = emptyList(),
)
