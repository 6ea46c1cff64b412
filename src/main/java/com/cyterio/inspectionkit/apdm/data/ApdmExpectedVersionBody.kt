package com.cyterio.inspectionkit.apdm.data

/** 只携带 expectedVersion 的请求体。 */
data class ApdmExpectedVersionBody(
    val expectedVersion: Int,
)
