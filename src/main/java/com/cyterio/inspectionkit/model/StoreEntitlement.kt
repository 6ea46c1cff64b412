/*
 * Stores raw entitlement strings and exposes the feature parsed from them.
 */
package com.cyterio.inspectionkit.model

data class StoreEntitlement(
    val feature: String? = null,
    val trialEndsAt: String? = null,
) {
    /**
     * This is recomputed from feature on every read.
     */
    val storeFeature: StoreFeature?
        get() = StoreFeature.fromWire(feature)
}
