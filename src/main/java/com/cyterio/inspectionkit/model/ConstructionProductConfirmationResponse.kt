package com.cyterio.inspectionkit.model

/**
 * 施工商品确认返回数据
 */
data class ConstructionProductConfirmationResponse(
    val context: JobContext? = null
)
