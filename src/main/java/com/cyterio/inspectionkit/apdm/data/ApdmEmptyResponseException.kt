package com.cyterio.inspectionkit.apdm.data

/** 空响应异常。 */
class ApdmEmptyResponseException : RuntimeException("APDM response missing")
