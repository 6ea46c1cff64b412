package com.cyterio.inspectionkit.bi.domain

/** 看板卡片。 */
data class BiCardView(
    val id: String,
    val title: String,
    val spec: BiCardQuery,
    val viz: BiVizSpec,
    val sourceDraftId: String?,
    val createdBy: Long,
    val createdAt: String,
    val updatedAt: String,
)
