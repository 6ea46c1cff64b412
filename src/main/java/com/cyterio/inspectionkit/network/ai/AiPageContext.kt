package com.cyterio.inspectionkit.network.ai

/** 页面语境：页面标识 page 与附带参数 params。 */
data class AiPageContext(
    val page: String,
    val params: Map<String, Any?> = emptyMap(),
)
