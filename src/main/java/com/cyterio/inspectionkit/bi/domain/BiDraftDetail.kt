package com.cyterio.inspectionkit.bi.domain

/// 草稿详情 = 草稿概要 + 定义（spec/viz/result）+ 已加入的看板落点。
data class BiDraftDetail(
    val id: String,
    val title: String,
    val spec: BiCardQuery,
    val viz: BiVizSpec,
    val result: BiDraftResult,
    val parentDraftId: String?,
    val rationale: String?,
    val createdAt: String,
    val expiresAt: String,
    /// 已加入的看板落点
    val addedTo: List<BiDraftPlacement>,
)
