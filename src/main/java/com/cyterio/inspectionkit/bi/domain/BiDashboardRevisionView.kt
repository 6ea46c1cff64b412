package com.cyterio.inspectionkit.bi.domain

/**
 * 看板修订摘要。
 *
 * [revision] 版次 / [source] 来源（可为 null）/ [changeSetId] 关联的变更单（可为 null）/
 * [createdBy] 创建者 / [createdByName] 创建者显示名（可为 null）/ [createdAt] 创建时间 /
 * [cardCount] 卡片数。
 */
data class BiDashboardRevisionView(
    val revision: Int,
    val source: BiRevisionSource?,
    val changeSetId: String?,
    val createdBy: Long,
    val createdByName: String?,
    val createdAt: String,
    val cardCount: Int,
)
