/*
 * Dataset update request in which every field has a default, so a caller passes only what it
 * changes.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiUpdateDatasetRequest(
    val name: String? = null,
    val description: String? = null,
    /** 是否显式传递 description（区分"不改"与"清空"）。 */
    val withDescription: Boolean = false,
)
