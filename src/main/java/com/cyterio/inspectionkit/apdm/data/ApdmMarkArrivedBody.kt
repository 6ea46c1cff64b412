package com.cyterio.inspectionkit.apdm.data

/** 标记到店请求体。 */
data class ApdmMarkArrivedBody(
    val expectedVersion: Int,
    /** 选填：关联的单号。 */
    val orderNo: String?,
)
