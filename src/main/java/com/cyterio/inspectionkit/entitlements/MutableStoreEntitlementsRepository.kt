/*
 * Write side of the entitlements repository, adding full replacement and clearing to the read
 * interface.
 */
package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.model.StoreEntitlement

/**
 * 可变实现，供 SDK 内部写入
 */
interface MutableStoreEntitlementsRepository : StoreEntitlementsRepository {

    ///  全量替换
    fun update(entitlements: List<StoreEntitlement>?)

    fun clear()
}
