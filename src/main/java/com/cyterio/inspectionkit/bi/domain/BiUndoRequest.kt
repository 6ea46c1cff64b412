package com.cyterio.inspectionkit.bi.domain

/**
 * 撤销 / 重做请求体。[revision] 是调用方当前持有的版本号。
 */
data class BiUndoRequest(val revision: Int)
