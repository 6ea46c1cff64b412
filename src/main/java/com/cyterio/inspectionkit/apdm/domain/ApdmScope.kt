package com.cyterio.inspectionkit.apdm.domain

/**
 * 会话级 scope。[key] 由 (orgId, storeId, userId) 组成，memberId 不参与；供 [ApdmScopeStore] 比较是否换了账号。
 */
data class ApdmScope(val orgId: Int, val storeId: Int, val userId: Int, val memberId: String? = null) {
    /**
     * Excludes memberId, so changing only memberId keeps the same generation.
     */
    val key: String get() = "$orgId:$storeId:$userId"
}
