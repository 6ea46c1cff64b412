package com.cyterio.inspectionkit.bi.domain

/** 预览卡（草稿/当前配置卡 + 删除占位）。 */
data class BiPreviewCard(
    val id: String,
    val draftId: String?,
    val title: String,
    val state: BiPreviewCardState,
)
