/*
 * Global holder of the active entitlements repository, read as volatile and replaceable only from
 * within this module.
 */
package com.cyterio.inspectionkit.entitlements

/**
 * SDK 门店授权仓库快照：默认内存实现、
 * [com.cyterio.inspectionkit.entitlements.EntitlementsRefresher.install] 改为持久化实现
 */
object StoreEntitlements {
    @Volatile
    var repository: MutableStoreEntitlementsRepository = InMemoryStoreEntitlementsRepository()
        internal set
}
