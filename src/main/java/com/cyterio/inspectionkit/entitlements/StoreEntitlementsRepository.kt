package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.model.StoreEntitlement
import com.cyterio.inspectionkit.model.StoreFeature
import kotlinx.coroutines.flow.StateFlow

/**
 * [StoreEntitlement] 的按 feature 查询：有行即可用，无行即不可用。
 *
 * 所有判定规则委托 [storeFeatureAccessOf]，实现方只负责提供权益行列表。
 */
interface StoreEntitlementsRepository {
    /** 权益行列表；null=尚未加载/不可用（全放行）。 */
    val entitlements: StateFlow<List<StoreEntitlement>?>

    /** 某 feature 的判定态 [StoreFeatureAccess]（放行/不可用/未知）。 */
    fun accessOf(feature: StoreFeature): StoreFeatureAccess =
        storeFeatureAccessOf(entitlements.value, feature)

    /** feature 是否可用（委托 [accessOf]）。 */
    fun hasFeature(feature: StoreFeature): Boolean = accessOf(feature).enabled

    /** 该功能是否处于试用期（委托 [accessOf]）。 */
    fun isTrial(feature: StoreFeature): Boolean = accessOf(feature).isTrial
}
