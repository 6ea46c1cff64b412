package com.cyterio.inspectionkit.bi.domain

/// 草稿执行结果 = 当期主窗 + 可选"上期"对比。
data class BiDraftResult(
    val current: BiQueryResult,
    /// 上期对比窗；无时为 null。
    val previous: BiQueryResult? = null,
)
