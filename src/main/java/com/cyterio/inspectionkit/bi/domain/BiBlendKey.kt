package com.cyterio.inspectionkit.bi.domain

/** 多源混合的合并键；grain 为合并时的时间粒度，可空。 */
data class BiBlendKey(val key: BiConformedKey, val grain: BiTimeGrain? = null)
