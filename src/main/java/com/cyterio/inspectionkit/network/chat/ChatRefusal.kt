/*
 * Holds the current refusal sub-code in a state flow that starts as null. refuse overwrites it,
 * clear resets it, and isFinal checks a sub-code against the two final codes. Setting the same
 * code again does not notify collectors, since a StateFlow skips equal values.
 */
package com.cyterio.inspectionkit.network.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the active store-chat refusal (if any).
 */
object ChatRefusal {
    const val StoreFeatureNotEnabled = "store_feature_not_enabled"
    const val StoreServiceFinished = "store_service_finished"

    /** Sub-codes that count as final refusals. */
    private val kFinal = setOf(StoreServiceFinished, StoreFeatureNotEnabled)

    /**
     * A null sub-code is never final.
     */
    fun isFinal(subCode: String?): Boolean = subCode != null && kFinal.contains(subCode)

    private val _refusal = MutableStateFlow<String?>(null)
    val refusal: StateFlow<String?> = _refusal.asStateFlow()

    fun refuse(subCode: String) {
        _refusal.value = subCode
    }

    fun clear() {
        _refusal.value = null
    }
}
