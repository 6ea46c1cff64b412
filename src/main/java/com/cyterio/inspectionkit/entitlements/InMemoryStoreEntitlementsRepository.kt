/*
 * Repository backed by a StateFlow. update replaces the whole list and clear sets it to null, and
 * collectors of entitlements see each distinct value.
 */
package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.model.StoreEntitlement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 纯内存实现, 权益随进程结束而丢失
 */
open class InMemoryStoreEntitlementsRepository(
    initial: List<StoreEntitlement>? = null
) : MutableStoreEntitlementsRepository {

    protected val state = MutableStateFlow(initial)

    /**
     * Read-only view; writes go only through update and clear.
     */
    override val entitlements: StateFlow<List<StoreEntitlement>?> = state.asStateFlow()

    override fun update(entitlements: List<StoreEntitlement>?) {
        state.value = entitlements
    }

    override fun clear() {
        state.value = null
    }
}
