/*
 * Turns a nullable list of entitlement rows into an access decision for one feature. The extension
 * form only forwards to the top-level function, and the repository's accessOf calls it with the
 * current list.
 */
@file:JvmName("StoreFeatureAccessKt")

package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.model.StoreEntitlement
import com.cyterio.inspectionkit.model.StoreFeature

/**
 * 由权益行列表判定某 feature 的 [StoreFeatureAccess]。null 列表 ≡ [StoreFeatureAccess.Unknown]
 * （不误锁）；无匹配行 ≡ [StoreFeatureAccess.Missing]。
 */
fun storeFeatureAccessOf(
    entitlements: List<StoreEntitlement>?,
    feature: StoreFeature,
): StoreFeatureAccess {
    if (entitlements == null) return StoreFeatureAccess.Unknown
    // Rows match on feature.wire, not on the enum itself, and the first match wins. An empty list
    // therefore always gives Missing.
    val row = entitlements.find { it.feature == feature.wire } ?: return StoreFeatureAccess.Missing
    // Any matching row enables the feature, and only a non-null trialEndsAt later makes isTrial
    // true.
    return StoreFeatureAccess(enabled = true, trialEndsAt = row.trialEndsAt)
}

/** [storeFeatureAccessOf] for this list of entitlement rows. */
@JvmName("storeFeatureAccessOfList")
fun List<StoreEntitlement>?.storeFeatureAccessOf(feature: StoreFeature): StoreFeatureAccess =
    storeFeatureAccessOf(this, feature)
