package com.cyterio.inspectionkit.bi.domain

/// 草稿已加入的一处看板落点。
data class BiDraftPlacement(
    val dashboardId: String,
    val dashboardName: String,
    val cardId: String,
)
