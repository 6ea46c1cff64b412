/*
 * Item-level statistics for an import: total count, unknown count, and text counts under
 * topUnknown.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmImportItemsDto(
    val total: Int,
    val unknown: Int,
    val topUnknown: List<ApdmTextCountDto>,
)
