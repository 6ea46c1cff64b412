/*
 * Answers whether store features and BI pages are available. Each gate looks up one StoreFeature
 * in an entitlement list through storeFeatureAccessOf and returns its enabled flag. By default
 * that list is the value the repository holds at call time; callers can pass a snapshot instead.
 * The two string constants are user-facing messages for an unavailable BI feature or account.
 */
package com.cyterio.inspectionkit.gates

import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.entitlements.storeFeatureAccessOf
import com.cyterio.inspectionkit.model.StoreEntitlement
import com.cyterio.inspectionkit.model.StoreFeature
import com.cyterio.inspectionkit.model.User

/**
 * Euler feature gates, checked against the current store entitlements.
 */
object EulerFeatureGates {

    /**
     * Message text for when the store has no BI access or the account cannot be used.
     */
    const val BiUnavailable = "当前门店尚未开通经营分析，或账号不可用。"
    const val AccountUnavailable = "当前账号不可用，请重新登录。"

    /**
     * Latest value of the entitlements repository (null while unknown, which every gate allows);
     * every gate defaults to it, and callers may pass
     * their own list instead.
     */
    internal fun current(): List<StoreEntitlement>? = StoreEntitlements.repository.entitlements.value

    /**
     * True only when the user is non-null and enabled is exactly true; a null user gives false.
     */
    fun userEnabled(user: User?): Boolean {
        return user?.enabled == true
    }

    /**
     * Checks only the entitlement, not the user, so this can be true for a disabled account.
     */
    fun biToolOpensBi(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.Bi).enabled
    }

    fun biPagesOpen(
        user: User?,
        entitlements: List<StoreEntitlement>? = current(),
    ): Boolean {
        // The user check comes first, so the entitlement lookup is skipped for a disabled or null
        // user.
        return userEnabled(user) && entitlements.storeFeatureAccessOf(StoreFeature.Bi).enabled
    }

    /**
     * Default arguments are evaluated on each call, so every gate reads the repository value at
     * the moment it is called.
     */
    fun quotationEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.Quotation).enabled
    }

    fun preInspectionEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.PreInspection).enabled
    }

    fun erpIntegrationEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.ErpIntegration).enabled
    }

    fun samplingCheckEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.SamplingCheck).enabled
    }

    fun productRewardEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.ProductReward).enabled
    }

    fun voiceInputEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.VoiceInput).enabled
    }

    fun voiceSynthesisEnabled(entitlements: List<StoreEntitlement>? = current()): Boolean {
        return entitlements.storeFeatureAccessOf(StoreFeature.VoiceSynthesis).enabled
    }
}
