package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.entitlements.storeFeatureAccessOf
import com.cyterio.inspectionkit.model.StoreEntitlement
import com.cyterio.inspectionkit.model.StoreFeature
import com.cyterio.inspectionkit.model.User

/** Roles that manage APDM imports. */
private val kApdmManagerRoles = setOf("admin", "manager", "marketer")

/** Roles that redeem customer coupons in store. */
private val kApdmRedeemRoles = setOf("manager", "service_agent", "marketer")

/** Whether the store's entitlements switch the APDM feature on. */
fun apdmEntitled(
    entitlements: List<StoreEntitlement>? = StoreEntitlements.repository.entitlements.value,
): Boolean = storeFeatureAccessOf(entitlements, StoreFeature.Apdm).enabled

/**
 * Import access: the user is enabled, APDM is entitled, and the user is the organization root
 * account or one of the comma-separated role tokens is a manager role.
 */
fun canManageApdmImports(
    user: User?,
    entitlements: List<StoreEntitlement>? = StoreEntitlements.repository.entitlements.value,
): Boolean =
    user != null && apdmFeatureEnabled(user.enabled, apdmEntitled(entitlements)) &&
        (user.isOrgRootUser ||
            (user.role ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
                .any { it in kApdmManagerRoles })

/**
 * Coupon redemption access: the user is enabled, APDM is entitled, and one of the
 * comma-separated role tokens is a redeem role. The root account gets no bypass here.
 */
fun canRedeemApdmCoupons(
    user: User?,
    entitlements: List<StoreEntitlement>? = StoreEntitlements.repository.entitlements.value,
): Boolean =
    user != null && apdmFeatureEnabled(user.enabled, apdmEntitled(entitlements)) &&
        (user.role ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .any { it in kApdmRedeemRoles }

/**
 * Both flags are required. A disabled user loses APDM access even when the store is entitled, and
 * an enabled user has none without the entitlement. Import and coupon checks both apply this gate
 * before their role tests.
 */
fun apdmFeatureEnabled(userEnabled: Boolean, apdmEntitled: Boolean): Boolean =
    userEnabled && apdmEntitled
