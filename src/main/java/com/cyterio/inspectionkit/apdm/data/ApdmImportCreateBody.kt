package com.cyterio.inspectionkit.apdm.data

// 创建导入的请求体，只带 attachmentId。
data class ApdmImportCreateBody(val attachmentId: String)
